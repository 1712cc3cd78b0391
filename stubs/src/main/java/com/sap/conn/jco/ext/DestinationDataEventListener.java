// Stand-in for SAP JCo (stubs/, not SAP's code): what a provider tells JCo when a destination changes.
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {
	void updated(String destinationName);

	void deleted(String destinationName);
}
