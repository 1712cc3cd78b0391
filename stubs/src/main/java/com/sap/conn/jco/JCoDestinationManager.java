// Stand-in for SAP JCo (stubs/, not SAP's code): destinations by name.
package com.sap.conn.jco;

import standin.StandInSystem;

public class JCoDestinationManager {
	public static JCoDestination getDestination(String name) throws JCoException {
		return StandInSystem.getDestination(name);
	}
}
