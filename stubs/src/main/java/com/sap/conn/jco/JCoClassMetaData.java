// Stand-in for SAP JCo (stubs/, not SAP's code): the attributes of an ABAP class.
package com.sap.conn.jco;

public interface JCoClassMetaData extends JCoMetaData {
}
