/*
 * Checks how JcoDestionPoolManager builds and keeps destinations from connection beans. It covers
 * direct-logon and logon-group beans, reuse of a cached destination, and lookup of the settings
 * file beside WEB-INF. It also checks the data provider's events. The pool manager is one shared
 * instance, so each test uses its own pool name to keep cached destinations apart.
 */
package kr.ixdavex.adapter.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.ext.DataProviderException;
import com.sap.conn.jco.ext.DestinationDataEventListener;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kr.ixdavex.adapter.sap.bean.JcoClientConnectBean;
import kr.ixdavex.adapter.sap.bean.JcoGroupClientConBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pools configured from connection beans, through the registered data provider.
 */
public class JcoDestionPoolManagerTest {

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	private static JcoClientConnectBean localBean() {
		JcoClientConnectBean bean = new JcoClientConnectBean();
		bean.setAshost("localhost");
		return bean;
	}

	@Test
	public void poolFromDirectLogonBean() throws Exception {
		JcoClientConnectBean bean = localBean();
		bean.setUser("tester");
		SapFuncManager manager = new SapFuncManager("DIRECT", "STFC_CONNECTION", bean);
		JCoFunction function = manager.excuteJCoFunction(SapFuncManagerTest.map("REQUTEXT", "direct"));
		assertEquals("direct", function.getExportParameterList().getValue("ECHOTEXT"));
		// RESPTEXT is built from the default client, the user set above and the ashost value.
		assertEquals("SAP stand-in: client 800, user tester, host localhost",
				function.getExportParameterList().getValue("RESPTEXT"));
	}

	@Test
	public void poolFromLogonGroupBean() throws Exception {
		// Going by the expected map, the first argument becomes the host and the third the system
		// ID; RFCDEST repeats the pool name.
		JcoGroupClientConBean bean = new JcoGroupClientConBean("localhost", "3600", "QAS", "PUBLIC");
		Map<String, Object> info = new SapFuncManager("GROUP", "RFC_SYSTEM_INFO", bean).selectForAllObject(null)
				.getJCOObject("RFCSI_EXPORT");
		assertEquals(SapFuncManagerTest.map("RFCDEST", "GROUP", "RFCHOST", "localhost", "RFCSYSID", "QAS"), info);
	}

	@Test
	public void cachedDestinationIsReusedWhilePingSucceeds() throws Exception {
		JcoDestionPoolManager pools = JcoDestionPoolManager.getInstance();
		JcoClientConnectBean noUser = localBean();
		noUser.setUser("");
		JCoDestination failing = pools.getJCoDestination("CACHED", noUser);
		assertThrows(JCoException.class, failing::ping);

		// The cached destination's ping fails, so a second request under the same name is expected
		// to build a new one from the new bean.
		JCoDestination working = pools.getJCoDestination("CACHED", localBean());
		assertNotSame(failing, working);
		working.ping();
		// Once the cached destination pings, it is returned as is and the bean passed in is not
		// used.
		assertSame(working, pools.getJCoDestination("CACHED", noUser));

		// freeConnection drops the cached destination, so the next request builds a new one.
		pools.freeConnection("CACHED");
		assertNotSame(working, pools.getJCoDestination("CACHED", localBean()));
	}

	@Test
	public void webRootIsFoundForClassesInWebInfClassesAndAMissingFileFails() throws Exception {
		Path root = temporaryFolder.getRoot().toPath();
		// This is the directory the adapter's classes were loaded from. Each file under it is
		// copied to WEB-INF/classes at the same relative path.
		Path source = Paths.get(JcoDestionPoolManager.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path classes = root.resolve("WEB-INF/classes");
		for (Path path : (Iterable<Path>) Files.walk(source)::iterator)
			if (!Files.isDirectory(path)) {
				Files.createDirectories(classes.resolve(source.relativize(path)).getParent());
				Files.copy(path, classes.resolve(source.relativize(path)));
			}
		Files.copy(Paths.get("ABAP_WITH_POOL.jcoDestination"), root.resolve("ABAP_WITH_POOL.jcoDestination"));
		URL jco = JCoException.class.getProtectionDomain().getCodeSource().getLocation();
		// With no parent loader, this loader gives its own copies of the adapter and JCo classes.
		// Their static state, such as the pool manager instance, starts empty, and the manager
		// sees its classes under WEB-INF/classes.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toUri().toURL(), jco }, null)) {
			Class<?> manager = loader.loadClass(JcoDestionPoolManager.class.getName());
			// Members are reached through reflection because the class from this loader differs
			// from the test's own, so a cast would fail.
			Object instance = manager.getMethod("getInstance").invoke(null);
			Properties properties = (Properties) manager.getMethod("getDestinationPropertiesFromUI").invoke(instance);
			assertEquals("localhost", properties.getProperty("jco.client.ashost"));

			Files.delete(root.resolve("ABAP_WITH_POOL.jcoDestination"));
			InvocationTargetException missing = assertThrows(InvocationTargetException.class,
					() -> manager.getMethod("getJCoDestination", String.class).invoke(instance, "MISSING"));
			// Class names are compared because the exception's class comes from the other loader
			// and is not equal to JCoException here.
			assertEquals(JCoException.class.getName(), missing.getCause().getClass().getName());
		}
	}

	@Test
	public void providerRefusesEmptyPropertiesAndRemovesOnNull() {
		// The provider is tested unregistered, so its events reach only the listener set below.
		JcoDestionPoolManager.MyDestinationDataProvider provider = new JcoDestionPoolManager.MyDestinationDataProvider();
		final List<String> events = new ArrayList<String>();
		provider.setDestinationDataEventListener(new DestinationDataEventListener() {
			public void updated(String name) {
				events.add("updated " + name);
			}

			public void deleted(String name) {
				events.add("deleted " + name);
			}
		});
		provider.changeProperties("EMPTY", new Properties());
		assertThrows(DataProviderException.class, () -> provider.getDestinationProperties("EMPTY"));
		provider.changeProperties("EMPTY", null);
		assertNull(provider.getDestinationProperties("EMPTY"));
		// Removing a name that is already gone fires no event, so exactly one update and one
		// delete are recorded.
		provider.changeProperties("EMPTY", null);
		assertEquals(Arrays.asList("updated EMPTY", "deleted EMPTY"), events);
	}
}
