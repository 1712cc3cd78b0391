// Stand-in for SAP JCo (stubs/, not SAP's code): a structure.
package com.sap.conn.jco;

public interface JCoStructure {
	JCoRecordMetaData getRecordMetaData();

	String getString(String name);

	void setValue(String name, Object value);
}
