// Stand-in for SAP JCo (stubs/, not SAP's code): a logon to an SAP system.
package com.sap.conn.jco;

public interface JCoDestination {
	void ping() throws JCoException;

	JCoRepository getRepository() throws JCoException;
}
