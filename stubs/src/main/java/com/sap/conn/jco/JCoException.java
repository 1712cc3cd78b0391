// Stand-in for SAP JCo (stubs/, not SAP's code): a checked JCo failure.
package com.sap.conn.jco;

public class JCoException extends Exception {
	public JCoException(String message) {
		super(message);
	}

	public JCoException(String message, Throwable cause) {
		super(message, cause);
	}
}
