package com.elmetia.core;

/**
 * The community API's URLs: the manifest meta-data ELMETIA_SERVER followed by the path.
 */
public class ApiUrls {
	private static String server;

	/**
	 * The server value is read once and then kept. It must end with "/", since paths are joined
	 * without one.
	 */
	public static String buildUrl(String path) {
		if (server == null) {
			server = AppContext.getMetaData("ELMETIA_SERVER");
		}
		return server + path;
	}
}
