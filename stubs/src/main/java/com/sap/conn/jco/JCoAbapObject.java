// Stand-in for SAP JCo (stubs/, not SAP's code): an instance of an ABAP class.
package com.sap.conn.jco;

public interface JCoAbapObject {
	JCoClassMetaData getClassMetaData();

	String getString(String name);
}
