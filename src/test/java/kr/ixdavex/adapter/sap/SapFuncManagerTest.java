/*
 * Exercises SapFuncManager and SapFuncManagerCustom on the default pool: finding functions,
 * describing and printing their parameters, and calling them. Results depend on state kept in a
 * manager's own function instance. Tests set import values straight on manager.jCoFunction before
 * calling with an empty map. A second call on the same manager sees what the first left behind,
 * such as an added RFCTABLE row or a grown COUNTER.
 */
package kr.ixdavex.adapter.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoFunction;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kr.ixdavex.adapter.sap.bean.JcoClientConnectBean;
import kr.ixdavex.adapter.sap.bean.SAPFunctionParamInfoBean;
import kr.ixdavex.adapter.sap.bean.SAPResObjectstBean;
import kr.ixdavex.adapter.sap.bean.SAPResTablesBean;
import kr.ixdavex.adapter.sap.bean.SAPStructureBean;

import org.junit.Test;

/**
 * The default pool: no WEB-INF here, so JCo reads ABAP_WITH_POOL.jcoDestination from the working
 * directory, example/.
 */
public class SapFuncManagerTest {

	/**
	 * Builds a map from alternating keys and values, so map("A", 1) gives {A=1} and map() an empty
	 * map. An odd count fails on the missing last value, and a repeated key keeps its last value.
	 */
	static HashMap<String, Object> map(Object... keysAndValues) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	@Test
	public void defaultPoolFallsBackToJcoLookupOfTheSettingsFile() throws Exception {
		// Null because this run has no WEB-INF/classes, so the manager takes the destination from
		// JCo's own lookup of the settings file.
		assertNull(JcoDestionPoolManager.getInstance().getDestinationPropertiesFromUI());
		SapFuncManager manager = new SapFuncManager("STFC_CONNECTION");
		assertSame(JCoDestinationManager.getDestination("ABAP_WITH_POOL"), manager.destination);
		JCoFunction function = manager.excuteJCoFunction(map("REQUTEXT", "hello"));
		assertEquals("hello", function.getExportParameterList().getValue("ECHOTEXT"));
	}

	@Test
	public void unknownFunctionIsNotFound() {
		RuntimeException e = assertThrows(RuntimeException.class, () -> new SapFuncManager("Z_NO_SUCH"));
		assertEquals("Z_NO_SUCH not found in SAP.", e.getMessage());
	}

	private static List<String> kindsAndNames(List<SAPFunctionParamInfoBean> params) {
		List<String> kindsAndNames = new ArrayList<String>();
		for (SAPFunctionParamInfoBean param : params) kindsAndNames.add(param.getParamKind() + " " + param.getParamName());
		return kindsAndNames;
	}

	@Test
	public void describesParametersAndImportStructures() throws Exception {
		SapFuncManager manager = new SapFuncManager("STFC_STRUCTURE");
		// Import lists name table parameters "Input TableParameter" and return lists name them
		// "Return TableParameter", so RFCTABLE appears on both sides. Changing parameters likewise
		// appear on both.
		assertEquals(Arrays.asList("ImportParameter IMPORTSTRUCT", "Input TableParameter RFCTABLE"),
				kindsAndNames(manager.getAllImportParamsMetadatas()));
		assertEquals(Arrays.asList("ExportParameter ECHOSTRUCT", "ExportParameter RESPTEXT", "Return TableParameter RFCTABLE"),
				kindsAndNames(manager.getAllReturnParameMetadatas()));

		SapFuncManager counter = new SapFuncManager("Z_STANDIN_COUNTER");
		List<SAPFunctionParamInfoBean> imports = counter.getAllImportParamsMetadatas();
		assertEquals(Arrays.asList("ImportParameter STEP", "Input ChangingParameter COUNTER", "Input ChangingParameter LAST_STEP"),
				kindsAndNames(imports));
		// STEP is optional with default 1, reported as the text "1".
		assertEquals("1", imports.get(0).getDefaultValue());
		assertEquals(Arrays.asList("Return ChangingParameter COUNTER", "Return ChangingParameter LAST_STEP"),
				kindsAndNames(counter.getAllReturnParameMetadatas()));

		// Setting a value on the manager's own function makes it show up as FieldValue below.
		manager.jCoFunction.getImportParameterList().getStructure("IMPORTSTRUCT").setValue("RFCCHAR4", "AB");
		List<SAPStructureBean> fields = manager.getImportStructureMetadata("IMPORTSTRUCT");
		assertEquals(3, fields.size());
		SAPStructureBean first = fields.get(0);
		assertEquals("RFCCHAR4 java.lang.String 4 AB", first.getFieldName() + " " + first.getDataType() + " "
				+ first.getDataLength() + " " + first.getFieldValue());
		assertEquals("java.lang.Integer", fields.get(1).getDataType());
		// RFCTABLE is a table, not an import structure, so no field list is given.
		assertNull(manager.getImportStructureMetadata("RFCTABLE"));
	}

	/**
	 * Unlike Runnable, this allows calls that throw checked exceptions, such as method references
	 * to the print methods.
	 */
	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Captures what a call prints. System.out is put back in finally even when the call throws, so
	 * later tests print normally.
	 */
	private static String printed(Call call) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			call.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	@Test
	public void printShowsWhetherEachParameterIsRequired() throws Exception {
		SapFuncManager manager = new SapFuncManager("STFC_STRUCTURE");
		String out = printed(manager::importParamAllPrint);
		// Each row holds kind, name, value class, whether it is required, and default, split by
		// "|". (?s) lets .* cross lines. IMPORTSTRUCT is not optional, so it prints true and no
		// default.
		assertTrue(out, out.matches("(?s).*\nImportParameter +\\|IMPORTSTRUCT +\\|com.sap.conn.jco.JCoStructure +\\|true +\\|null.*"));
		// RFCTABLE is optional, so it prints false.
		assertTrue(out, out.matches("(?s).*\nInput TableParameter +\\|RFCTABLE +\\|com.sap.conn.jco.JCoTable +\\|false .*"));
		// An empty list prints only the fixed no-parameters line.
		assertEquals("파라미터가 없습니다." + System.lineSeparator(),
				printed(() -> manager.FunctionInfoPrint(new ArrayList<SAPFunctionParamInfoBean>())));
	}

	@Test
	public void callsAndReadsTables() throws Exception {
		SapFuncManager manager = new SapFuncManager("STFC_STRUCTURE");
		manager.jCoFunction.getImportParameterList().getStructure("IMPORTSTRUCT").setValue("RFCCHAR4", "ROW1");
		SAPResTablesBean tables = manager.selectForAllTablelList(map());
		assertEquals(Arrays.asList("RFCTABLE"), tables.getJCOTableNames());
		assertEquals(1, tables.getJCOTableCnt());
		// RFCINT4 was never set, so it reads as "0"; row values come back as text.
		assertEquals(Arrays.asList(map("RFCCHAR4", "ROW1", "RFCINT4", "0", "RFCDATA1", "")), tables.getJCOTableRows("RFCTABLE"));

		manager.jCoFunction.getImportParameterList().getStructure("IMPORTSTRUCT").setValue("RFCCHAR4", "ROW2");
		// Same manager, so the table still holds the first call's row and this call adds ROW2
		// after it.
		List<Map<String, Object>> rows = manager.selectForList("RFCTABLE", map());
		assertEquals("ROW1 ROW2", rows.get(0).get("RFCCHAR4") + " " + rows.get(1).get("RFCCHAR4"));

		// An input key the function lacks fails with a message that starts with the function name.
		RuntimeException e = assertThrows(RuntimeException.class, () -> manager.selectForAllTablelList(map("NOPE", "x")));
		assertTrue(e.getMessage().startsWith("STFC_STRUCTURE"));
	}

	@Test
	public void callsAndReadsStructures() throws Exception {
		SAPResObjectstBean objects = new SapFuncManager("RFC_SYSTEM_INFO").selectForAllObject(null);
		assertEquals(Arrays.asList("RFCSI_EXPORT"), objects.getJCOObjectName());
		assertEquals(map("RFCDEST", "ABAP_WITH_POOL", "RFCHOST", "localhost", "RFCSYSID", ""),
				objects.getJCOObject("RFCSI_EXPORT"));

		SapFuncManager manager = new SapFuncManager("STFC_STRUCTURE");
		manager.jCoFunction.getImportParameterList().getStructure("IMPORTSTRUCT").setValue("RFCCHAR4", "ABCDE");
		manager.jCoFunction.getImportParameterList().getStructure("IMPORTSTRUCT").setValue("RFCINT4", "42");
		// "ABCDE" is cut to the four characters of RFCCHAR4, and the integer 42 reads back as the
		// text "42".
		assertEquals(map("RFCCHAR4", "ABCD", "RFCINT4", "42", "RFCDATA1", ""), manager.selectForObject("ECHOSTRUCT", map()));
	}

	@Test
	public void executesAndReadsResults() throws Exception {
		SapFuncManager manager = new SapFuncManager("STFC_STRUCTURE");
		manager.jCoFunction.getImportParameterList().getStructure("IMPORTSTRUCT").setValue("RFCDATA1", "data");
		// Null input runs the function with what is already set on it.
		JCoFunction function = manager.excuteJCoFunction(null);
		assertEquals("data", manager.getTableRowsData(function, "RFCTABLE").get(0).get("RFCDATA1"));
		// A table the function lacks gives an empty list, not an error.
		assertTrue(manager.getTableRowsData(function, "NO_TABLE").isEmpty());
		assertEquals("data", manager.getStructureMapData(function, "ECHOSTRUCT").get("RFCDATA1"));
		// For a plain export field the map has one entry, keyed by the field name.
		assertEquals(map("RESPTEXT", "RFCTABLE holds 1 rows"), manager.getStructureMapData(function, "RESPTEXT"));
		// Keys appear only for the kinds of list the function has; STFC_STRUCTURE has no changing
		// parameters.
		assertEquals(new HashSet<String>(Arrays.asList("ExportParameters", "TableParameters")),
				manager.getAllReturnParams(function).keySet());

		SapFuncManager counter = new SapFuncManager("Z_STANDIN_COUNTER");
		// The first call takes STEP's default of 1, so COUNTER is 1; the next adds 5 to reach 6.
		counter.excuteJCoFunction(null);
		JCoFunction counted = counter.excuteJCoFunction(map("STEP", "5"));
		// COUNTER comes back as the integer 6, while the fields of the LAST_STEP object come back
		// as text.
		assertEquals(map("COUNTER", 6), counter.getStructureMapData(counted, "COUNTER"));
		assertEquals(map("STEP", "5", "COUNTER", "6"), counter.getStructureMapData(counted, "LAST_STEP"));
		assertEquals(Collections.singleton("ChangingParameters"), counter.getAllReturnParams(counted).keySet());

		// "five" is not an integer, so the call fails with a message that starts with the function
		// name.
		RuntimeException e = assertThrows(RuntimeException.class, () -> counter.excuteJCoFunction(map("STEP", "five")));
		assertTrue(e.getMessage().startsWith("Z_STANDIN_COUNTER"));
	}

	@Test
	public void customFillsStructuresAndLeavesOutMonitoringKeys() throws Exception {
		SapFuncManagerCustom custom = new SapFuncManagerCustom("STFC_STRUCTURE");
		// A nested map fills the structure IMPORTSTRUCT, the integer 7 reads back as "7", and the
		// moni_ keys are passed over rather than rejected as unknown.
		JCoFunction function = custom.excuteJCoFunction(map("IMPORTSTRUCT", map("RFCCHAR4", "CUST", "RFCINT4", 7),
				"moni_crud", "R", "moni_menuid", "M", "moni_appid", "A"));
		assertEquals(map("RFCCHAR4", "CUST", "RFCINT4", "7", "RFCDATA1", ""), custom.getStructureMapData(function, "ECHOSTRUCT"));
		RuntimeException e = assertThrows(RuntimeException.class, () -> custom.excuteJCoFunction(map("NOPE", "x")));
		assertTrue(e.getMessage().startsWith("STFC_STRUCTURE"));

		// The function comes from the default pool, built before this call registers the data provider.
		SapFuncManagerCustom info = new SapFuncManagerCustom("RFC_SYSTEM_INFO");
		JcoClientConnectBean bean = new JcoClientConnectBean();
		bean.setAshost("localhost");
		// The call runs on CUSTOM_POOL built from the bean, which RFCDEST then reports.
		JCoFunction called = info.excuteJCoFunction(null, "CUSTOM_POOL", bean);
		assertEquals("CUSTOM_POOL", called.getExportParameterList().getStructure("RFCSI_EXPORT").getString("RFCDEST"));
	}
}
