// Stand-in for SAP JCo (stubs/, not SAP's code): the fields of a parameter list.
package com.sap.conn.jco;

public interface JCoListMetaData extends JCoMetaData {
	String getClassNameOfField(int index);

	boolean isOptional(int index);

	/** Null when the parameter has no default. */
	String getDefault(int index);

	boolean isStructure(int index);
}
