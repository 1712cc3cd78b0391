// Stand-in for SAP JCo (stubs/, not SAP's code): the function modules of an SAP system.
package com.sap.conn.jco;

public interface JCoRepository {
	/** A new instance each call; null for a name the system does not have. */
	JCoFunction getFunction(String name);
}
