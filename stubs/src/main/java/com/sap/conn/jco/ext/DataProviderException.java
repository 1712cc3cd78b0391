// Stand-in for SAP JCo (stubs/, not SAP's code): a provider's failure.
package com.sap.conn.jco.ext;

public class DataProviderException extends RuntimeException {
	public enum Reason {
		INVALID_CONFIGURATION, INTERNAL_ERROR
	}

	public DataProviderException(Reason reason, String message, Throwable cause) {
		super(reason + ": " + message, cause);
	}

	public DataProviderException(Reason reason, Throwable cause) {
		super(reason + ": " + cause, cause);
	}
}
