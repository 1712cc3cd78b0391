// Stand-in for SAP JCo (stubs/, not SAP's code): the fields of a list, record or class.
package com.sap.conn.jco;

public interface JCoMetaData {
	int getFieldCount();

	String getName(int index);
}
