// The library's one example: what a web application does with it. This folder is the application's
// root, and the adapter's jar lies in WEB-INF/lib (see README.md).
import java.util.HashMap;
import java.util.Map;

import com.sap.conn.jco.JCoFunction;

import kr.ixdavex.adapter.sap.SapFuncManager;
import kr.ixdavex.adapter.sap.bean.JcoClientConnectBean;

public class Example {
	public static void main(String[] args) throws Exception {
		// The default pool, configured from ABAP_WITH_POOL.jcoDestination at the root
		SapFuncManager connection = new SapFuncManager("STFC_CONNECTION");
		connection.importParamAllPrint();
		connection.returnParamAllPrint();
		Map<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("REQUTEXT", args[0]);
		JCoFunction function = connection.excuteJCoFunction(reqMap);
		System.out.println(connection.getStructureMapData(function, "ECHOTEXT"));
		System.out.println(connection.getStructureMapData(function, "RESPTEXT"));

		// A pool configured from a connection bean
		JcoClientConnectBean bean = new JcoClientConnectBean();
		bean.setAshost("localhost");
		SapFuncManager systemInfo = new SapFuncManager("EXAMPLE_POOL", "RFC_SYSTEM_INFO", bean);
		System.out.println(systemInfo.selectForAllObject(null).getJCOObject("RFCSI_EXPORT"));
	}
}
