package com.lanvotec.plugin;

/**
 * A plugin's failure: 11001 failed, 11005 cancelled, 11008 not supported, 11009 network.
 */
public class KTPluginError {
	/**
	 * One of the codes listed above; KTSNS itself only ever sends 11008.
	 */
	public int code;
	public String description;

	public KTPluginError(int code, String description) {
		this.code = code;
		this.description = description;
	}
}
