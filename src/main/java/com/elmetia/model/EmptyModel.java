/*
 * A JsonModel whose fromJSON reads nothing and keeps no state.
 */
package com.elmetia.model;

import org.json.JSONObject;

/**
 * 空实体
 * 
 *
 */
public class EmptyModel implements JsonModel {
	@Override
	public void fromJSON(JSONObject jsonObj, String originalJson) {
	}
}
