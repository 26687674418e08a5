/*
 * Reads the integer status; a missing key gives 0 and a null object keeps the old value.
 */
package com.elmetia.model;

import org.json.JSONObject;

public class StatusResult implements JsonModel{

  public int status;

	@Override
	public void fromJSON(JSONObject jsonObj, String originalJson) {
		if (jsonObj != null) {
			status = jsonObj.optInt("status");
		}
	}
}
