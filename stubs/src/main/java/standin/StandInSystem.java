// Stand-in SAP system (stubs/, not SAP's code): the destinations that JCo keeps, the logon rule and the
// four function modules of ../shared/STANDIN.md, each computing its results from its inputs and the logon.
package standin;

import static com.sap.conn.jco.ext.DestinationDataProvider.*;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.ext.DataProviderException;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

public final class StandInSystem {
	private static final Meta RFCTEST = new Meta("RFCTEST").chr("RFCCHAR4", 4).integer("RFCINT4").chr("RFCDATA1", 50);
	private static final Meta RFCSI = new Meta("RFCSI").chr("RFCDEST", 32).chr("RFCHOST", 100).chr("RFCSYSID", 8);
	private static final Meta STEP_CLASS = new Meta("ZCL_STANDIN_STEP").integer("STEP").integer("COUNTER");

	private static DestinationDataProvider provider;
	/** Kept per name until the provider's events say that it changed. */
	private static final Map<String, Destination> destinations = new HashMap<String, Destination>();

	public static synchronized boolean hasProvider() {
		return provider != null;
	}

	public static synchronized void register(DestinationDataProvider newProvider) {
		if (provider != null) throw new IllegalStateException("a DestinationDataProvider is registered already");
		provider = newProvider;
		if (newProvider.supportsEvents()) newProvider.setDestinationDataEventListener(new DestinationDataEventListener() {
			public void updated(String name) {
				forget(name);
			}

			public void deleted(String name) {
				forget(name);
			}
		});
	}

	private static synchronized void forget(String name) {
		destinations.remove(name);
	}

	public static synchronized JCoDestination getDestination(String name) throws JCoException {
		Destination destination = destinations.get(name);
		if (destination == null) {
			destination = new Destination(name, properties(name));
			destinations.put(name, destination);
		}
		return destination;
	}

	/** From the registered provider, or without one from the file <name>.jcoDestination in the working directory. */
	private static Properties properties(String name) throws JCoException {
		Properties properties;
		if (provider == null) {
			try (InputStream in = new FileInputStream(name + ".jcoDestination")) {
				properties = new Properties();
				properties.load(in);
				return properties;
			} catch (IOException e) {
				throw new JCoException("destination " + name + ": no readable " + name + ".jcoDestination in "
						+ System.getProperty("user.dir"), e);
			}
		}
		try {
			properties = provider.getDestinationProperties(name);
		} catch (DataProviderException e) {
			throw new JCoException("destination " + name + ": " + e.getMessage(), e);
		}
		if (properties == null) throw new JCoException("destination " + name + " does not exist");
		return properties;
	}

	static JCoFunction getFunction(String name) {
		switch (name) {
		case "STFC_CONNECTION":
			return new Function(name, new Meta(null).chr("REQUTEXT", 255).optional(null),
					new Meta(null).chr("ECHOTEXT", 255).chr("RESPTEXT", 255), null, null);
		case "STFC_STRUCTURE":
			return new Function(name, new Meta(null).add("IMPORTSTRUCT", Meta.STRUCTURE, RFCTEST),
					new Meta(null).add("ECHOSTRUCT", Meta.STRUCTURE, RFCTEST).chr("RESPTEXT", 255), null,
					new Meta(null).add("RFCTABLE", Meta.TABLE, RFCTEST).optional(null));
		case "RFC_SYSTEM_INFO":
			return new Function(name, null, new Meta(null).add("RFCSI_EXPORT", Meta.STRUCTURE, RFCSI), null, null);
		case "Z_STANDIN_COUNTER":
			return new Function(name, new Meta(null).integer("STEP").optional("1"), null,
					new Meta(null).integer("COUNTER").add("LAST_STEP", Meta.OBJECT, STEP_CLASS), null);
		default:
			return null;
		}
	}

	static class Destination implements JCoDestination {
		final String name;
		final Properties properties;

		Destination(String name, Properties properties) {
			this.name = name;
			this.properties = properties;
		}

		String get(String key) {
			return properties.getProperty(key, "");
		}

		boolean direct() {
			return !get(JCO_ASHOST).isEmpty() && !get(JCO_SYSNR).isEmpty();
		}

		String host() {
			return get(direct() ? JCO_ASHOST : JCO_MSHOST);
		}

		/** Sign-in is not rebuilt: the logon needs its parts and a host on this machine, but no password check. */
		void logon() throws JCoException {
			for (String key : new String[] { JCO_CLIENT, JCO_USER, JCO_PASSWD })
				if (get(key).isEmpty()) throw new JCoException(name + ": logon without " + key);
			if (!direct() && (get(JCO_MSHOST).isEmpty() || get(JCO_GROUP).isEmpty()
					|| get(JCO_R3NAME).isEmpty() && get(JCO_MSSERV).isEmpty()))
				throw new JCoException(name + ": logon needs ashost and sysnr, or mshost, group and r3name or msserv");
			// JCo itself connects to hosts on any machine. This check refuses every host but
			// localhost and 127.x.x.x addresses, so a bean or settings file naming another host
			// fails here.
			if (!host().matches("localhost|127(\\.\\d{1,3}){3}"))
				throw new JCoException(name + ": host " + host() + " is not this machine");
		}

		public void ping() throws JCoException {
			logon();
		}

		public JCoRepository getRepository() throws JCoException {
			logon();
			return StandInSystem::getFunction;
		}
	}

	static class Function implements JCoFunction {
		final String name;
		final Rec.ParameterList imports, exports, changing, tables;

		Function(String name, Meta imports, Meta exports, Meta changing, Meta tables) {
			this.name = name;
			this.imports = list(imports);
			this.exports = list(exports);
			this.changing = list(changing);
			this.tables = list(tables);
		}

		private static Rec.ParameterList list(Meta meta) {
			return meta == null ? null : new Rec.ParameterList(meta);
		}

		public JCoParameterList getImportParameterList() {
			return imports;
		}

		public JCoParameterList getExportParameterList() {
			return exports;
		}

		public JCoParameterList getChangingParameterList() {
			return changing;
		}

		public JCoParameterList getTableParameterList() {
			return tables;
		}

		public void execute(JCoDestination destination) throws JCoException {
			Destination logon = (Destination) destination;
			logon.logon();
			switch (name) {
			case "STFC_CONNECTION":
				exports.setValue("ECHOTEXT", imports.getValue("REQUTEXT"));
				// The text is composed from the destination's client, user and host, unlike the
				// reply about the system that a real STFC_CONNECTION returns.
				exports.setValue("RESPTEXT", "SAP stand-in: client " + logon.get(JCO_CLIENT) + ", user "
						+ logon.get(JCO_USER) + ", host " + logon.host());
				break;
			case "STFC_STRUCTURE":
				Rec in = (Rec) imports.getStructure("IMPORTSTRUCT");
				((Rec) exports.getStructure("ECHOSTRUCT")).values.putAll(in.values);
				Rec.Table table = (Rec.Table) tables.getTable("RFCTABLE");
				table.rows.add(in.copy());
				exports.setValue("RESPTEXT", "RFCTABLE holds " + table.rows.size() + " rows");
				break;
			case "RFC_SYSTEM_INFO":
				JCoStructure info = exports.getStructure("RFCSI_EXPORT");
				info.setValue("RFCDEST", logon.name);
				info.setValue("RFCHOST", logon.host());
				// A real SAP system fills RFCSI_EXPORT from its own data. Here RFCHOST is the
				// logon host and RFCSYSID the destination's r3name, so a direct logon without
				// r3name gives an empty system ID.
				info.setValue("RFCSYSID", logon.get(JCO_R3NAME));
				break;
			case "Z_STANDIN_COUNTER":
				int step = (Integer) imports.input("STEP");
				changing.setValue("COUNTER", (Integer) changing.getValue("COUNTER") + step);
				Rec last = (Rec) changing.getValue("LAST_STEP");
				last.setValue("STEP", step);
				last.setValue("COUNTER", changing.getValue("COUNTER"));
			}
		}
	}
}
