// Stand-in for SAP JCo (stubs/, not SAP's code): a table; getString reads the current row.
package com.sap.conn.jco;

public interface JCoTable {
	JCoRecordMetaData getRecordMetaData();

	int getNumRows();

	void setRow(int row);

	String getString(String name);
}
