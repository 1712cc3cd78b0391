// Stand-in for SAP JCo (stubs/, not SAP's code): the fields of a structure or table row.
package com.sap.conn.jco;

public interface JCoRecordMetaData extends JCoMetaData {
	String getClassNameOfField(int index);

	int getLength(int index);

	/** The type name of a structure or table field, null for a plain field. */
	String getRecordTypeName(int index);

	String getDescription(int index);
}
