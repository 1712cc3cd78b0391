// Stand-in for SAP JCo (stubs/, not SAP's code): the parameters of one kind of a function.
package com.sap.conn.jco;

public interface JCoParameterList {
	JCoListMetaData getListMetaData();

	JCoMetaData getMetaData();

	Object getValue(String name);

	void setValue(String name, Object value);

	JCoStructure getStructure(String name);

	JCoTable getTable(String name);
}
