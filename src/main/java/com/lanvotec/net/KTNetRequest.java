package com.lanvotec.net;

import com.elmetia.model.JsonModel;

import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * One request to the community server: its parameters, files, method and how its reply is parsed.
 * RequestManager sends it.
 */
public class KTNetRequest {
	public final String url;
	public final boolean auth;
	public final KTNetRequestListener listener;
	/** 0 GET, 1 POST. */
	public int httpMethod;
	/**
	 * Insertion order is kept; a repeated name replaces the value but keeps its first position.
	 */
	public final LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
	public final LinkedHashMap<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/**
	 * Hashtable throws on a null key.
	 */
	public final Hashtable<String, Boolean> extras = new Hashtable<String, Boolean>();
	public Class<? extends JsonModel> successClass;
	public JsonModel successObject;

	public KTNetRequest(String url, boolean auth, KTNetRequestListener listener) {
		this.url = url;
		this.auth = auth;
		this.listener = listener;
	}

	/** A null value leaves the parameter out. */
	public void addParameter(String name, String value) {
		if (value != null) {
			parameters.put(name, value);
		}
	}

	public void addParameter(String name, long value) {
		// Decimal text: 42 becomes "42".
		parameters.put(name, String.valueOf(value));
	}

	public void addParameter(String name, double value) {
		// Java's double text: 1 becomes "1.0" and 1e7 becomes "1.0E7".
		parameters.put(name, String.valueOf(value));
	}

	/** A null file is left out; any file makes the request a multipart POST. */
	public void addFile(String name, byte[] data) {
		if (data != null) {
			files.put(name, data);
		}
	}

	public void setHttpMethod(int method) {
		httpMethod = method;
	}

	public void setSuccessClass(Class<? extends JsonModel> c) {
		successClass = c;
	}

	public void setSuccessObject(JsonModel o) {
		successObject = o;
	}

	public void putExtra(String key, boolean value) {
		extras.put(key, value);
	}
}
