// Stand-in for SAP JCo (stubs/, not SAP's code): registration of the one destination data provider of the JVM.
package com.sap.conn.jco.ext;

import standin.StandInSystem;

public class Environment {
	public static boolean isDestinationDataProviderRegistered() {
		return StandInSystem.hasProvider();
	}

	/** A second registration throws IllegalStateException. */
	public static void registerDestinationDataProvider(DestinationDataProvider provider) {
		StandInSystem.register(provider);
	}
}
