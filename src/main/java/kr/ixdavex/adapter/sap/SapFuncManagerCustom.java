/*
 * Fills the import parameters of the inherited jCoFunction from a request map and executes it on a
 * destination obtained from JcoDestionPoolManager. One overload uses the pool named by the
 * inherited DestinationName; the other uses a given pool name and connection bean. Both fill
 * parameters the same way.
 */
package kr.ixdavex.adapter.sap;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.ixdavex.adapter.sap.bean.JcoClientConnectBean;

public class SapFuncManagerCustom extends SapFuncManager{
	public SapFuncManagerCustom(String _functionName) throws JCoException{
		super(_functionName);
	}

	@Override
	public JCoFunction excuteJCoFunction(Map<String,Object> reqMap) throws JCoException {
		// The destination is fetched first, so a connection failure surfaces as JCoException
		// before any parameter is set.
		JCoDestination destination = JcoDestionPoolManager.getInstance().getJCoDestination(DestinationName);
		
		if(reqMap != null){
			try {
				for(Map.Entry<String, Object> me : reqMap.entrySet()){
					// A HashMap value fills fields of the structure named by its key. For example,
					// {"IS_HEAD": {"BUKRS": "1000"}, "IV_ID": "7"} sets IS_HEAD-BUKRS and IV_ID.
					// Maps of other classes, such as TreeMap, are passed whole to setValue.
					if(me.getValue() instanceof HashMap){
						HashMap dataMap = (HashMap)me.getValue();
						String structureName = me.getKey();
						Iterator<String> iterator = dataMap.keySet().iterator();
						while(iterator.hasNext()){
							String key = iterator.next();
							jCoFunction.getImportParameterList().getStructure(structureName).setValue(key,dataMap.get(key));
						
						}
					}else{
						// monitoring keys are not passed to SAP
						if("moni_crud".equals(me.getKey()) || "moni_menuid".equals(me.getKey())
							|| "moni_appid".equals(me.getKey())){
							continue;
						}else{
							jCoFunction.getImportParameterList().setValue(me.getKey(), me.getValue());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(FunctionName+"  The input parameters are not valid.." + e.getMessage());
			}
		}
		// Execution sits outside the try, so its JCoException propagates as declared instead of
		// being wrapped.
		jCoFunction.execute(destination);
        return jCoFunction;
	}

	/**
	 * Same filling as the other overload; only the destination source differs.
	 */
	public JCoFunction excuteJCoFunction(Map<String, Object> reqMap, String poolname, JcoClientConnectBean jcoClientConnectBean) throws JCoException {
		JCoDestination destination = JcoDestionPoolManager.getInstance().getJCoDestination(poolname, jcoClientConnectBean);
		
		if(reqMap != null){
			try {
				for(Map.Entry<String, Object> me : reqMap.entrySet()){
					if(me.getValue() instanceof HashMap){
						HashMap dataMap = (HashMap)me.getValue();
						String structureName = me.getKey();
						Iterator<String> iterator = dataMap.keySet().iterator();
						while(iterator.hasNext()){
							String key = iterator.next();
							jCoFunction.getImportParameterList().getStructure(structureName).setValue(key,dataMap.get(key));
						
						}
					}else{
						// monitoring keys are not passed to SAP
						if("moni_crud".equals(me.getKey()) || "moni_menuid".equals(me.getKey())
							|| "moni_appid".equals(me.getKey())){
							continue;
						}else{
							jCoFunction.getImportParameterList().setValue(me.getKey(), me.getValue());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(FunctionName+"  The input parameters are not valid.." + e.getMessage());
			}
		}
		jCoFunction.execute(destination);
        return jCoFunction;
	}
}
