/*
 * Wraps one SAP remote function so that its parameters can be described and the function can be
 * executed, with the results turned into plain Java maps and lists. Each constructor gets a
 * JCoDestination from JcoDestionPoolManager and looks the function up in that destination's
 * repository. It keeps both in public fields that every later method shares. The metadata methods
 * read the import, table, changing and export parameter lists into SAPFunctionParamInfoBean lists,
 * which the print helpers format as console tables. The execution methods copy a request map into
 * the import list, execute on the stored destination, then flatten table rows or structure fields
 * into maps keyed by field name.
 */
package kr.ixdavex.adapter.sap;

import com.sap.conn.jco.JCoAbapObject;
import com.sap.conn.jco.JCoClassMetaData;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecordMetaData;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.ixdavex.adapter.sap.bean.JcoClientConnectBean;
import kr.ixdavex.adapter.sap.bean.JcoGroupClientConBean;
import kr.ixdavex.adapter.sap.bean.SAPFunctionParamInfoBean;
import kr.ixdavex.adapter.sap.bean.SAPResObjectstBean;
import kr.ixdavex.adapter.sap.bean.SAPResTablesBean;
import kr.ixdavex.adapter.sap.bean.SAPStructureBean;

/**
 * An instance is bound to one function for its lifetime: no method here reassigns jCoFunction or
 * destination after construction, so every execution reuses the same JCoFunction with whatever
 * import values were last set on it.
 */
public class SapFuncManager {
	/**
	 * Set only by a constructor that completed, and never null there, because a missing function
	 * aborts construction before this field is assigned.
	 */
	public JCoFunction jCoFunction = null;	
	public String FunctionName = "";
	/**
	 * Used only by the one-argument constructor as the pool key passed to JcoDestionPoolManager.
	 */
	public String DestinationName ="URACLE_SAP";
	
	/**
	 * Per-instance cache of import structure layouts, keyed by import parameter name and filled by
	 * getImportStructureMetadata; nothing here clears it.
	 */
	public Map<String, List<SAPStructureBean>> inputParamStructureMap = new HashMap<String, List<SAPStructureBean>>();
	
	/**
	 * Shared by every execute call in this class, so all executions go through the destination
	 * chosen at construction.
	 */
	public JCoDestination destination = null; 
	
	/**
	 * Resolves the default destination, then the function from its repository. getRepository and
	 * getFunction may throw JCoException, which is passed on to the caller.
	 */
	public SapFuncManager(String _functionName) throws JCoException  {
		destination =JcoDestionPoolManager.getInstance().getJCoDestination(DestinationName);
		
		JCoFunction function = null;
		JCoRepository jCoRepository = destination.getRepository();	
		function = jCoRepository.getFunction(_functionName);
	    		
		// A null lookup becomes a RuntimeException, so later methods can dereference jCoFunction
		// without checks.
		if(function == null)
            throw new RuntimeException(_functionName + " not found in SAP.");
		
		FunctionName = _functionName;
		this.jCoFunction = function;		
	}
	
	/**
	 * Same lookup as the one-argument constructor, but the destination comes from the given pool
	 * name and client connection bean.
	 */
	public SapFuncManager(String poolName, String _functionName, JcoClientConnectBean jcoClientConnectBean) throws JCoException  {
		destination =JcoDestionPoolManager.getInstance().getJCoDestination(poolName, jcoClientConnectBean);
		
		JCoFunction function = null;
		JCoRepository jCoRepository = destination.getRepository();	
		function = jCoRepository.getFunction(_functionName);
	    		
		if(function == null)
            throw new RuntimeException(_functionName + " not found in SAP.");
		
		FunctionName = _functionName;
		this.jCoFunction = function;		
	}
	
	/**
	 * Same lookup again, with the destination built from the pool name and a group connection bean
	 * instead of a single-client bean.
	 */
	public SapFuncManager(String poolName, String _functionName, JcoGroupClientConBean jcoGroupClientConBean) throws JCoException  {
		destination =JcoDestionPoolManager.getInstance().getJCoDestination(poolName, jcoGroupClientConBean);
		
		JCoFunction function = null;
		JCoRepository jCoRepository = destination.getRepository();	
		function = jCoRepository.getFunction(_functionName);
	    		
		if(function == null)
            throw new RuntimeException(_functionName + " not found in SAP.");
		
		FunctionName = _functionName;
		this.jCoFunction = function;		
	}
	
	public String getFunctionName() {
		return FunctionName;
	}
	/**
	 * On a cache miss, walks every import parameter, builds a field list for each one that is a
	 * structure and caches it under its parameter name, so one call fills the cache for all import
	 * structures. It then returns the list for the requested name, or null when that name is not
	 * an import structure. Example: imports IV_DATE (scalar) and IS_HEAD (3 fields) cache only
	 * IS_HEAD with 3 beans, and asking for IV_DATE returns null.
	 */
	public List<SAPStructureBean> getImportStructureMetadata(String jCoStructureName) throws Exception  {
    	if(inputParamStructureMap.containsKey(jCoStructureName)) return inputParamStructureMap.get(jCoStructureName);
    	
        JCoParameterList importParameterList = jCoFunction.getImportParameterList();
        // With no import list, nothing is cached and the final lookup below returns null.
        if (importParameterList == null ) {
        	System.out.println("Import Parameter 가 존재하지 않습니다.");
        	
        }else {
            String ParamName = "";
            JCoListMetaData importListMetaData = importParameterList.getListMetaData();

            for (int k = 0; k < importListMetaData.getFieldCount(); k++) {
            	ParamName = importListMetaData.getName(k);
            	
            	// Scalar and table imports are skipped, so only structure names ever become cache
            	// keys.
            	if (!importListMetaData.isStructure(k)) continue;
            	
            	JCoStructure codes = importParameterList.getStructure(ParamName);
        		JCoRecordMetaData jCoRecordMetaData = codes.getRecordMetaData();
        		String FieldName = "", DataType = "", Description = "";
        		int  i = 0;
        		
        		List<SAPStructureBean> structureBeans =  new ArrayList<SAPStructureBean>();
        		for(i=0; i < jCoRecordMetaData.getFieldCount(); i++) {
        			FieldName =jCoRecordMetaData.getName(i);
        			System.out.println("################# FieldName:"+FieldName);
        			DataType = jCoRecordMetaData.getClassNameOfField(i);
        			// Reads the current value from the function's import structure at the time of
        			// the first call. Because the result is cached, values set on the function
        			// later are not reflected in the beans a repeated call returns.
        			String FieldValue = codes.getString(FieldName);
        			// Length is taken from the record metadata as reported by JCo for this field.
        			int DataLength_int = jCoRecordMetaData.getLength(i); 
        			Description = jCoRecordMetaData.getDescription(i); 
        			
        			SAPStructureBean sapStructureBean = new SAPStructureBean();
        			sapStructureBean.setFieldName(FieldName);
        			sapStructureBean.setDataType(DataType);
        			sapStructureBean.setFieldValue(FieldValue);
        			sapStructureBean.setDataLength(DataLength_int);
        			sapStructureBean.setDescription(Description);
        			structureBeans.add(sapStructureBean);
        		}
        	
        		
        		// Re-putting the same name on a later miss replaces the earlier list with freshly
        		// read values.
        		inputParamStructureMap.put(ParamName, structureBeans);
            }
        }
		// Re-checks the cache after the scan, because the requested name may have been added by
		// the loop above.
		if(inputParamStructureMap.containsKey(jCoStructureName)) return inputParamStructureMap.get(jCoStructureName);
		else return null;
    }
	
	/**
	 * Produces one bean per import parameter in metadata order, each labelled with kind
	 * "ImportParameter", the Java class name of the field, its default and its optional flag. It
	 * returns an empty list, not null, when the function has no import list.
	 */
	public List<SAPFunctionParamInfoBean> getImportParamsMetadata() throws Exception  {
		List<SAPFunctionParamInfoBean> params = new ArrayList<SAPFunctionParamInfoBean>();
        JCoParameterList importParameterList = jCoFunction.getImportParameterList();
        
        if (importParameterList == null ) {
        	System.out.println("Import Parameter 가 존재하지 않습니다.");
        	
        }else {
            String ParamName = "", ParamType ="";
            JCoListMetaData importListMetaData = importParameterList.getListMetaData();
            
            for (int k = 0; k < importListMetaData.getFieldCount(); k++) {
            	SAPFunctionParamInfoBean sapFunctionParamInfoBean = new SAPFunctionParamInfoBean();
            	
            	ParamName = importListMetaData.getName(k);
            	// getClassNameOfField gives the Java type JCo maps the field to, not the ABAP type
            	// name.
            	ParamType = importListMetaData.getClassNameOfField(k);
            	boolean isOptional = importListMetaData.isOptional(k);
            	String DefaultValue = importListMetaData.getDefault(k);
            	
            	sapFunctionParamInfoBean.setParamName(ParamName);
            	sapFunctionParamInfoBean.setParamKind("ImportParameter");
            	sapFunctionParamInfoBean.setParamType(ParamType);
            	sapFunctionParamInfoBean.setDefaultValue(DefaultValue);
            	sapFunctionParamInfoBean.setOptional(isOptional);
            	
            	params.add(sapFunctionParamInfoBean);
            }
        }

		return params;
    }
	
	/**
	 * Describes the table parameter list with kind "Input TableParameter"; an absent list yields
	 * an empty list after a console message.
	 */
	public List<SAPFunctionParamInfoBean> getInputTablesMetadata() throws Exception  {
		List<SAPFunctionParamInfoBean> params = new ArrayList<SAPFunctionParamInfoBean>();
        JCoParameterList tableParameterList = jCoFunction.getTableParameterList();
        
        if (tableParameterList == null ) {
        	System.out.println("Input TableParameter가 존재하지 않습니다.");
        }else {
            String ParamName = "", ParamType ="";
            JCoListMetaData tableListMetaData = tableParameterList.getListMetaData();

            for (int k = 0; k < tableListMetaData.getFieldCount(); k++) {
            	SAPFunctionParamInfoBean sapFunctionParamInfoBean = new SAPFunctionParamInfoBean();
            	
            	ParamName = tableListMetaData.getName(k);
            	ParamType = tableListMetaData.getClassNameOfField(k);
            	boolean isOptional = tableListMetaData.isOptional(k);
            	String DefaultValue = tableListMetaData.getDefault(k);
            	
            	sapFunctionParamInfoBean.setParamName(ParamName);
            	sapFunctionParamInfoBean.setParamKind("Input TableParameter");
            	sapFunctionParamInfoBean.setParamType(ParamType);
            	sapFunctionParamInfoBean.setDefaultValue(DefaultValue);
            	sapFunctionParamInfoBean.setOptional(isOptional);
            	
            	params.add(sapFunctionParamInfoBean);
            }
        }

		return params;
    }
	
	/**
	 * Describes the changing parameter list with kind "Input ChangingParameter"; an absent list
	 * yields an empty list after a console message.
	 */
	public List<SAPFunctionParamInfoBean> getInputChangingParamsMetadata() throws Exception  {
		List<SAPFunctionParamInfoBean> params = new ArrayList<SAPFunctionParamInfoBean>();
        JCoParameterList changingParameterList = jCoFunction.getChangingParameterList();
        
        if (changingParameterList == null ) {
        	System.out.println("Input ChangingParameter가 존재하지 않습니다.");
        }else {
            String ParamName = "", ParamType ="";
            JCoListMetaData changingListMetaData = changingParameterList.getListMetaData();
            
            for (int k = 0; k < changingListMetaData.getFieldCount(); k++) {
            	SAPFunctionParamInfoBean sapFunctionParamInfoBean = new SAPFunctionParamInfoBean();
            	
            	ParamName = changingListMetaData.getName(k);
            	ParamType = changingListMetaData.getClassNameOfField(k);
            	boolean isOptional = changingListMetaData.isOptional(k);
            	String DefaultValue = changingListMetaData.getDefault(k);
            	
            	sapFunctionParamInfoBean.setParamName(ParamName);
            	sapFunctionParamInfoBean.setParamKind("Input ChangingParameter");
            	sapFunctionParamInfoBean.setParamType(ParamType);
            	sapFunctionParamInfoBean.setDefaultValue(DefaultValue);
            	sapFunctionParamInfoBean.setOptional(isOptional);
            	
            	params.add(sapFunctionParamInfoBean);
            }
        }

		return params;
    }
	
	/**
	 * Describes the export parameter list with kind "ExportParameter"; unlike the input-side
	 * methods, it prints nothing when the list is absent and just returns an empty list.
	 */
	public List<SAPFunctionParamInfoBean> getReturnParamsMetadata() throws Exception  {
		
        JCoParameterList exportParameterList = jCoFunction.getExportParameterList();        
        List<SAPFunctionParamInfoBean> params = new ArrayList<SAPFunctionParamInfoBean>();
        
        if (exportParameterList != null ) {
            JCoListMetaData exportListMetaData = exportParameterList.getListMetaData();

            String ParamName = "", ParamType ="";
            for (int k = 0; k < exportListMetaData.getFieldCount(); k++) {
            	SAPFunctionParamInfoBean sapFunctionParamInfoBean = new SAPFunctionParamInfoBean();
            	
            	ParamName = exportListMetaData.getName(k);
            	ParamType = exportListMetaData.getClassNameOfField(k);
            	boolean isOptional = exportListMetaData.isOptional(k);
            	String DefaultValue = exportListMetaData.getDefault(k);
            	
            	sapFunctionParamInfoBean.setParamName(ParamName);
            	sapFunctionParamInfoBean.setParamKind("ExportParameter");
            	sapFunctionParamInfoBean.setParamType(ParamType);
            	sapFunctionParamInfoBean.setDefaultValue(DefaultValue);
            	sapFunctionParamInfoBean.setOptional(isOptional);
            	
            	params.add(sapFunctionParamInfoBean);
            }
        }

		return params;
    }
	
	/**
	 * Reads the same table parameter list as getInputTablesMetadata; the only difference in the
	 * result is the kind label "Return TableParameter".
	 */
	public List<SAPFunctionParamInfoBean> getReturnTablesMetadata() throws Exception  {
        JCoParameterList tableParameterList = jCoFunction.getTableParameterList();
        List<SAPFunctionParamInfoBean> params = new ArrayList<SAPFunctionParamInfoBean>();
        
        if (tableParameterList != null ) {

            String ParamName = "", ParamType ="";
            JCoListMetaData tableListMetaData = tableParameterList.getListMetaData();

            for (int k = 0; k < tableListMetaData.getFieldCount(); k++) {
            	SAPFunctionParamInfoBean sapFunctionParamInfoBean = new SAPFunctionParamInfoBean();
            	
            	ParamName = tableListMetaData.getName(k);
            	ParamType = tableListMetaData.getClassNameOfField(k);
            	boolean isOptional = tableListMetaData.isOptional(k);
            	String DefaultValue = tableListMetaData.getDefault(k);
            	
            	sapFunctionParamInfoBean.setParamName(ParamName);
            	sapFunctionParamInfoBean.setParamKind("Return TableParameter");
            	sapFunctionParamInfoBean.setParamType(ParamType);
            	sapFunctionParamInfoBean.setDefaultValue(DefaultValue);
            	sapFunctionParamInfoBean.setOptional(isOptional);
            	
            	params.add(sapFunctionParamInfoBean);
            }
        }

		return params;
    }
	
	/**
	 * Reads the same changing parameter list as getInputChangingParamsMetadata, labelled "Return
	 * ChangingParameter".
	 */
	public List<SAPFunctionParamInfoBean> getReturnChangingParamsMetadata() throws Exception  {
		
        JCoParameterList changingParameterList = jCoFunction.getChangingParameterList();
        List<SAPFunctionParamInfoBean> params = new ArrayList<SAPFunctionParamInfoBean>();
        
        if (changingParameterList != null ) {
            JCoListMetaData changingListMetaData = changingParameterList.getListMetaData();
            String ParamName = "", ParamType ="";
            
            for (int k = 0; k < changingListMetaData.getFieldCount(); k++) {
            	SAPFunctionParamInfoBean sapFunctionParamInfoBean = new SAPFunctionParamInfoBean();
            	
            	ParamName = changingListMetaData.getName(k);
            	ParamType = changingListMetaData.getClassNameOfField(k);
            	boolean isOptional = changingListMetaData.isOptional(k);
            	String DefaultValue = changingListMetaData.getDefault(k);
            	
            	sapFunctionParamInfoBean.setParamName(ParamName);
            	sapFunctionParamInfoBean.setParamKind("Return ChangingParameter");
            	sapFunctionParamInfoBean.setParamType(ParamType);
            	sapFunctionParamInfoBean.setDefaultValue(DefaultValue);
            	sapFunctionParamInfoBean.setOptional(isOptional);
            	
            	params.add(sapFunctionParamInfoBean);
            }
        }

		return params;
    }

	/**
	 * Concatenates imports, then tables, then changing parameters in that order. Example: 2
	 * imports, 1 table and no changing list give 3 beans, the first two with kind
	 * "ImportParameter".
	 */
	public List<SAPFunctionParamInfoBean> getAllImportParamsMetadatas() throws Exception  {
		List<SAPFunctionParamInfoBean> params = new ArrayList<SAPFunctionParamInfoBean>();
		
		List<SAPFunctionParamInfoBean> importParams = getImportParamsMetadata();
		if(importParams != null) {
			for(int i=0; i < importParams.size(); i++) {
				params.add(importParams.get(i));
			}
		}
		
		List<SAPFunctionParamInfoBean> inputTables = getInputTablesMetadata();
		if(inputTables != null) {
			for(int i=0; i < inputTables.size(); i++) {
				params.add(inputTables.get(i));
			}
		}
		
		List<SAPFunctionParamInfoBean> inputChangingParameters = getInputChangingParamsMetadata();
		if(inputChangingParameters != null) {
			for(int i=0; i < inputChangingParameters.size(); i++) {
				params.add(inputChangingParameters.get(i));
			}
		}

		return params;
    }
	
	/**
	 * Concatenates exports, then tables, then changing parameters. Because tables and changing
	 * parameters are read from the same lists on both sides, a function with one table parameter
	 * lists it here and in getAllImportParamsMetadatas, under different kind labels.
	 */
	public List<SAPFunctionParamInfoBean> getAllReturnParameMetadatas() throws Exception  {
		List<SAPFunctionParamInfoBean> params = new ArrayList<SAPFunctionParamInfoBean>();
		
		List<SAPFunctionParamInfoBean> returnParameters = getReturnParamsMetadata();
		if(returnParameters != null) {
			for(int i=0; i < returnParameters.size(); i++) {
				params.add(returnParameters.get(i));
			}
		}
		
		List<SAPFunctionParamInfoBean> returnTables = getReturnTablesMetadata();
		if(returnTables != null) {
			for(int i=0; i < returnTables.size(); i++) {
				params.add(returnTables.get(i));
			}
		}
		
		List<SAPFunctionParamInfoBean> returnChangingParameters = getReturnChangingParamsMetadata();
		if(returnChangingParameters != null) {
			for(int i=0; i < returnChangingParameters.size(); i++) {
				params.add(returnChangingParameters.get(i));
			}
		}

		return params;
    }
	
	/**
	 * Prints three separate blocks (imports, tables, changing), each either a formatted table or
	 * the no-parameter message from FunctionInfoPrint.
	 */
	public void importParamAllPrint() throws Exception  {
		
		List<SAPFunctionParamInfoBean> importParams = getImportParamsMetadata();
		FunctionInfoPrint(importParams);
		
		List<SAPFunctionParamInfoBean> inputTables = getInputTablesMetadata();
		FunctionInfoPrint(inputTables);
		
		List<SAPFunctionParamInfoBean> inputChangingParameters = getInputChangingParamsMetadata();
		FunctionInfoPrint(inputChangingParameters);
						
	}
	
	/**
	 * Prints exports, tables and changing parameters as three separate blocks through
	 * FunctionInfoPrint.
	 */
	public void returnParamAllPrint() throws Exception  {
		
		List<SAPFunctionParamInfoBean> returnParameters = getReturnParamsMetadata();
		FunctionInfoPrint(returnParameters);
		
		List<SAPFunctionParamInfoBean> returnTables = getReturnTablesMetadata();
		FunctionInfoPrint(returnTables);
		
		List<SAPFunctionParamInfoBean> returnChangingParameters = getReturnChangingParamsMetadata();
		FunctionInfoPrint(returnChangingParameters);

    }
	
	/**
	 * Executes with whatever import values are already set on the function, then collects every
	 * table parameter. Names go into getJCOTableNames in metadata order, and each table's rows go
	 * into getAllJCOTablesMap under the same name.
	 */
	public SAPResTablesBean selectForAllTablelList() throws JCoException {		
		SAPResTablesBean sapResTablesBean = new SAPResTablesBean();
		
		this.jCoFunction.execute(this.destination);
				
		// Checked only after execute, so the remote call is made even when the function has no
		// tables and the bean comes back empty.
		if(this.jCoFunction.getTableParameterList() == null) return sapResTablesBean;
		JCoMetaData jCoMetaData = this.jCoFunction.getTableParameterList().getMetaData();
		
		for(int i = 0; i< jCoMetaData.getFieldCount(); i++) {			
			String ResTableName = jCoMetaData.getName(i);
			sapResTablesBean.getJCOTableNames().add(ResTableName);
			
			JCoTable codes = this.jCoFunction.getTableParameterList().getTable(ResTableName);
			JCoRecordMetaData jCoRecordMetaData = codes.getRecordMetaData();			
			
			List<Map<String, Object>> revRows = new ArrayList<Map<String, Object>>();
			String FieldName="";
			String FieldValue="";
			
			// setRow moves the table's cursor, and getString reads from the current row, so the
			// cursor must be set before each row's fields are read.
			for(int j = 0; j < codes.getNumRows(); j++ ) {
				codes.setRow(j);
				
				Map<String, Object> dataMap = new HashMap<String, Object>();				
				
				for(int k = 0; k < jCoRecordMetaData.getFieldCount(); k++) {
					FieldName = jCoRecordMetaData.getName(k);
					// Every field is read with getString whatever its JCo type, so the Object
					// values in each row map are always Strings; numeric and date fields arrive as
					// text.
					FieldValue = codes.getString(FieldName);
					dataMap.put(FieldName, FieldValue);
				}
				revRows.add(dataMap);
			}
			
			sapResTablesBean.getAllJCOTablesMap().put(ResTableName, revRows);
		}	
		
		return sapResTablesBean;
	}
	
	/**
	 * Like the no-argument overload, but first copies each request entry into the import list by
	 * key. With a null map it executes with the values already set.
	 */
	public SAPResTablesBean selectForAllTablelList(Map<String, Object> reqMap) throws JCoException {		
		SAPResTablesBean sapResTablesBean = new SAPResTablesBean();
		if(null != reqMap) {
			Set<Map.Entry<String, Object>> s1 = reqMap.entrySet();
			try{
				// Entries are applied in the map's iteration order; if one fails, those set before
				// it stay on the function, and the thrown message carries only the function name.
				for(Map.Entry<String, Object> me : s1 ) this.jCoFunction.getImportParameterList().setValue(me.getKey(), me.getValue());
			}catch(Exception e) {
				throw new RuntimeException(FunctionName+"The input parameters are not valid..");
			}
		}		
		this.jCoFunction.execute(this.destination);
				
		if(this.jCoFunction.getTableParameterList() == null) return sapResTablesBean;
		JCoMetaData jCoMetaData = this.jCoFunction.getTableParameterList().getMetaData();
		
		for(int i = 0; i< jCoMetaData.getFieldCount(); i++) {			
			String ResTableName = jCoMetaData.getName(i);
			sapResTablesBean.getJCOTableNames().add(ResTableName);
			
			JCoTable codes = this.jCoFunction.getTableParameterList().getTable(ResTableName);
			JCoRecordMetaData jCoRecordMetaData = codes.getRecordMetaData();			
			
			List<Map<String, Object>> revRows = new ArrayList<Map<String, Object>>();
			String FieldName="";
			String FieldValue="";
			
			for(int j = 0; j < codes.getNumRows(); j++ ) {
				codes.setRow(j);
				
				Map<String, Object> dataMap = new HashMap<String, Object>();				
				
				for(int k = 0; k < jCoRecordMetaData.getFieldCount(); k++) {
					FieldName = jCoRecordMetaData.getName(k);
					FieldValue = codes.getString(FieldName);
					dataMap.put(FieldName, FieldValue);
				}
				revRows.add(dataMap);
			}
			
			sapResTablesBean.getAllJCOTablesMap().put(ResTableName, revRows);
		}	
		
		return sapResTablesBean;
	}

	/**
	 * Applies the request map, executes, and returns the rows of the single named table as a list
	 * of field-name to string-value maps.
	 */
	public List<Map<String, Object>> selectForList(String TableName,Map<String, Object> reqMap) throws JCoException {		
		SAPResTablesBean sapResTablesBean = new SAPResTablesBean();
		
		if(null != reqMap) {
			Set<Map.Entry<String, Object>> s1 = reqMap.entrySet();
			try{
				for(Map.Entry<String, Object> me : s1 )  this.jCoFunction.getImportParameterList().setValue(me.getKey(), me.getValue());
			}catch(Exception e) {
				throw new RuntimeException(FunctionName+"The input parameters are not valid..");
			}
		}		
		this.jCoFunction.execute(this.destination);
		
		// The table list is not null-checked here, so this method relies on the function having a
		// table parameter named TableName.
		JCoTable codes = this.jCoFunction.getTableParameterList().getTable(TableName);
		JCoRecordMetaData jCoRecordMetaData = codes.getRecordMetaData();
		List<Map<String, Object>> revRows = new ArrayList<Map<String, Object>>();
		String FieldName="";
		String FieldValue="";
			
		// Each row gets its own new map, so the rows in the returned list are independent of one
		// another; an empty table yields an empty list.
		for(int j = 0; j < codes.getNumRows(); j++ ) {
			codes.setRow(j);
				
			Map<String, Object> dataMap = new HashMap<String, Object>();				
				
			for(int k = 0; k < jCoRecordMetaData.getFieldCount(); k++) {
					FieldName = jCoRecordMetaData.getName(k);
					FieldValue = codes.getString(FieldName);
					dataMap.put(FieldName, FieldValue);
			}
			revRows.add(dataMap);
		}			
		
		
		return revRows;
	}
	
	/**
	 * Applies the request map, executes, then reads every export parameter with getStructure. The
	 * method therefore relies on every export parameter being a structure, and stores each as a
	 * field map under its parameter name.
	 */
	public SAPResObjectstBean selectForAllObject(Map<String, Object> reqMap) throws JCoException {
		SAPResObjectstBean sapResObjectstBean = new SAPResObjectstBean();
		
		if(null != reqMap) {
			Set<Map.Entry<String, Object>> s1 = reqMap.entrySet();
			try{
				for(Map.Entry<String, Object> me : s1 ) this.jCoFunction.getImportParameterList().setValue(me.getKey(), me.getValue());
			}catch(Exception e) {
				throw new RuntimeException(FunctionName+" : The input parameters are not valid..");
			}
		}
		
		this.jCoFunction.execute(this.destination);		
		
		JCoMetaData jCoMetaData = this.jCoFunction.getExportParameterList().getMetaData();
		
		String FieldName="";
		String FieldValue="";
		
		for(int i = 0; i< jCoMetaData.getFieldCount(); i++) {
			String ResStructureName = jCoMetaData.getName(i);
			
			JCoStructure codes = this.jCoFunction.getExportParameterList().getStructure(ResStructureName);			
			
			// Names are added in metadata order, while the field maps are keyed by the same names
			// in getAllJCOObjectMap.
			sapResObjectstBean.getJCOObjectName().add(ResStructureName);
						
			JCoRecordMetaData jCoRecordMetaData = codes.getRecordMetaData();						
			Map<String, Object> dataMap = new HashMap<String, Object>();				
				
			for(int k = 0; k < jCoRecordMetaData.getFieldCount(); k++) {
					FieldName = jCoRecordMetaData.getName(k);
					FieldValue = codes.getString(FieldName);
					dataMap.put(FieldName, FieldValue);
			}				
			sapResObjectstBean.getAllJCOObjectMap().put(ResStructureName, dataMap);
		}	
		return sapResObjectstBean;
	}
	
	/**
	 * Applies the request map, executes, and flattens the single named export structure into a
	 * field-name to string-value map.
	 */
	public Map<String, Object> selectForObject(String StructureName, Map<String, Object> reqMap) throws JCoException {
		
		if(null != reqMap) {
			Set<Map.Entry<String, Object>> s1 = reqMap.entrySet();
			try{
				for(Map.Entry<String, Object> me : s1 ) 	this.jCoFunction.getImportParameterList().setValue(me.getKey(), me.getValue());
			}catch(Exception e) {
				throw new RuntimeException(FunctionName+"The input parameters are not valid..");
			}
		}
		
		this.jCoFunction.execute(this.destination);		
		
		
		JCoStructure codes = this.jCoFunction.getExportParameterList().getStructure(StructureName);			
									
		JCoRecordMetaData jCoRecordMetaData = codes.getRecordMetaData();	
		Map<String, Object> dataMap = new HashMap<String, Object>();	

		String FieldName="";
		String FieldValue="";
		for(int k = 0; k < jCoRecordMetaData.getFieldCount(); k++) {
				FieldName = jCoRecordMetaData.getName(k);
				FieldValue = codes.getString(FieldName);
				dataMap.put(FieldName, FieldValue);
		}				

		return dataMap;
	}
	
	/**
	 * Works on the JCoFunction passed in, which shadows the field, so it can read a function
	 * returned by excuteJCoFunction or any other executed function. It returns an empty list when
	 * that function has no table parameters.
	 */
	public List<Map<String, Object>> getTableRowsData(JCoFunction jCoFunction, String TableName) throws JCoException {
		List<Map<String, Object>> revRows = new ArrayList<Map<String, Object>>();
		
		JCoParameterList jCoParameterList = jCoFunction.getTableParameterList();
		
		if(jCoParameterList != null ) {
			try {
				JCoTable codes = jCoParameterList.getTable(TableName);
				
				JCoRecordMetaData jCoRecordMetaData = codes.getRecordMetaData();					
				
				String FieldName="";
				String FieldValue="";
				
				for(int j = 0; j < codes.getNumRows(); j++ ) {
					// Positions the table cursor on row j so the getString calls below read that
					// row.
					codes.setRow(j);										
					Map<String, Object> dataMap = new HashMap<String, Object>();				
					
					for(int k = 0; k < jCoRecordMetaData.getFieldCount(); k++) {
						FieldName = jCoRecordMetaData.getName(k);
						FieldValue = codes.getString(FieldName);						
						dataMap.put(FieldName, FieldValue);
					}
					
					revRows.add(dataMap);
				}
				
			}catch(Exception e) {
				
			}
			
		}
		return revRows;
	}
	
	/**
	 * Reads one parameter by name with getValue and chooses how to flatten it by its runtime type.
	 * A structure or ABAP object becomes a map of its fields as strings; any other value is stored
	 * under StructureName itself. Example: a scalar export EV_COUNT yields a one-entry map keyed
	 * "EV_COUNT".
	 */
	public Map<String, Object> getStructureMapData(JCoFunction jCoFunction, String StructureName) throws JCoException {
		JCoStructure jCoStructure = null;
		JCoParameterList exportParameterList =  jCoFunction.getExportParameterList();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		// The changing parameter list is only consulted when the function has no export parameter list.
		if(exportParameterList != null) {
			try {
				Object returnObj = exportParameterList.getValue(StructureName);				
				if(returnObj instanceof JCoStructure) {
					JCoStructure codes =  (JCoStructure) returnObj;	
					
					JCoRecordMetaData jCoRecordMetaData = codes.getRecordMetaData();	
					
					String FieldName="";
					String FieldValue="";
					for(int k = 0; k < jCoRecordMetaData.getFieldCount(); k++) {
							FieldName = jCoRecordMetaData.getName(k);
							FieldValue = codes.getString(FieldName);
							dataMap.put(FieldName, FieldValue);
					}
				}else if(returnObj instanceof JCoAbapObject) {
					JCoAbapObject codes =  (JCoAbapObject) returnObj;	
					
					JCoClassMetaData jCoClassMetaData = codes.getClassMetaData();	
					
					String FieldName="";
					String FieldValue="";
					for(int k = 0; k < jCoClassMetaData.getFieldCount(); k++) {
							FieldName = jCoClassMetaData.getName(k);
							FieldValue = codes.getString(FieldName);
							dataMap.put(FieldName, FieldValue);
					}
				}else {
					// Here the value is stored as returned by getValue, not converted to a String.
					dataMap.put(StructureName, returnObj);
				}			
			}catch(Exception e) {
				
			}			
			return dataMap;
		}
		
		// Mirrors the export branch exactly, using the changing list with the same three type
		// cases.
		JCoParameterList changingParameterList =  jCoFunction.getChangingParameterList();
		if(changingParameterList != null) {
			
			try {
				Object returnObj = changingParameterList.getValue(StructureName);				
				if(returnObj instanceof JCoStructure) {
					JCoStructure codes =  (JCoStructure) returnObj;	
					
					JCoRecordMetaData jCoRecordMetaData = codes.getRecordMetaData();	
					
					String FieldName="";
					String FieldValue="";
					for(int k = 0; k < jCoRecordMetaData.getFieldCount(); k++) {
							FieldName = jCoRecordMetaData.getName(k);
							FieldValue = codes.getString(FieldName);
							dataMap.put(FieldName, FieldValue);
					}
				}else if(returnObj instanceof JCoAbapObject) {
					JCoAbapObject codes =  (JCoAbapObject) returnObj;	
					
					JCoClassMetaData jCoClassMetaData = codes.getClassMetaData();	
					
					String FieldName="";
					String FieldValue="";
					for(int k = 0; k < jCoClassMetaData.getFieldCount(); k++) {
							FieldName = jCoClassMetaData.getName(k);
							FieldValue = codes.getString(FieldName);
							dataMap.put(FieldName, FieldValue);
					}
				}else {
					dataMap.put(StructureName, returnObj);
				}			
			}catch(Exception e) {
				e.printStackTrace();
			}
			return dataMap;
		}
		
		// Reached only when the function has neither an export nor a changing list, and then
		// returns an empty map.
		return dataMap;
	}
		
	/**
	 * Applies the request map, executes, and returns the stored jCoFunction instance itself, so
	 * the caller can read its results through getTableRowsData, getStructureMapData or
	 * getAllReturnParams. The next call on this manager overwrites those results.
	 */
	public JCoFunction excuteJCoFunction(Map<String, Object> reqMap) throws JCoException {
		if(null != reqMap) {
			Set<Map.Entry<String, Object>> s1 = reqMap.entrySet();
			try{
				for(Map.Entry<String, Object> me : s1 ) this.jCoFunction.getImportParameterList().setValue(me.getKey(), me.getValue());
			}catch(Exception e) {
				e.printStackTrace();
				// Unlike the other request-map loops, this message appends the cause's message
				// after the function name.
				throw new RuntimeException(FunctionName+"  The input parameters are not valid.."+e.getMessage());
			}
		}
		
		this.jCoFunction.execute(this.destination);	
		return this.jCoFunction;
	}	
	
	
	/**
	 * Returns the live JCoParameterList objects under the fixed keys "ExportParameters",
	 * "TableParameters" and "ChangingParameters", without converting them. A list the function
	 * lacks has no key at all, instead of a null value.
	 */
	public HashMap<String, Object> getAllReturnParams(JCoFunction jCoFunction)  throws JCoException{
		HashMap<String, Object> returnAllParams = new HashMap<String, Object>();
		
		JCoParameterList exportParameterList = jCoFunction.getExportParameterList();
		
		if(exportParameterList !=null) {
			returnAllParams.put("ExportParameters", exportParameterList);
		}
		
		JCoParameterList tableParameterList =  jCoFunction.getTableParameterList();
		if(tableParameterList !=null) {
			returnAllParams.put("TableParameters", tableParameterList);
		}
		
		JCoParameterList changingParameterList =  jCoFunction.getChangingParameterList();
		if(changingParameterList !=null) {
			returnAllParams.put("ChangingParameters", changingParameterList);
		}
		
		return returnAllParams;
	}
	
	/**
	 * Prints one left-aligned row per bean in columns 30, 30, 40, 20 and 30 characters wide;
	 * values longer than a column are not cut, so later columns shift right. A null or empty list
	 * prints only the no-parameter message.
	 */
	public void FunctionInfoPrint(List<SAPFunctionParamInfoBean> paramList){
		
		if((paramList == null || paramList.size() == 0)) {
			System.out.println("파라미터가 없습니다.");
			return;
		}
		
		System.out.println("======================================================================================================================================================");		
		System.out.println(String.format("%-30s%-30s%-40s%-20s%-30s", "KIND", "|NAME", "|TYPE", "|REQUIRED", "|Default Value"));
		System.out.println("======================================================================================================================================================");
		
		for(int i=0; i < paramList.size(); i++) {
			// The REQUIRED column shows the negation of isOptional, so a mandatory parameter
			// (optional false) prints "|true".
			System.out.println(String.format("%-30s%-30s%-40s%-20s%-30s", paramList.get(i).getParamKind(), "|"+paramList.get(i).getParamName(), "|"+paramList.get(i).getParamType(), "|"+!paramList.get(i).isOptional(), "|"+paramList.get(i).getDefaultValue()));
		}
		
		System.out.println("======================================================================================================================================================\n");
		
	}
	
}
