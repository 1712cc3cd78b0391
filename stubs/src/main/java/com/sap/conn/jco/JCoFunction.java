// Stand-in for SAP JCo (stubs/, not SAP's code): one instance of a function module; each parameter list is null when it has no parameter of that kind.
package com.sap.conn.jco;

public interface JCoFunction {
	JCoParameterList getImportParameterList();

	JCoParameterList getExportParameterList();

	JCoParameterList getChangingParameterList();

	JCoParameterList getTableParameterList();

	void execute(JCoDestination destination) throws JCoException;
}
