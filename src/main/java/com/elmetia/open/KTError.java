package com.elmetia.open;

/**
 * A failed request or login: the server's error code and its description.
 */
public class KTError {
	public int code;
	public String description;

	public KTError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	@Override
	public String toString() {
		// This is for logs; for example, code 11009 prints as "11009: " followed by the
		// description.
		return code + ": " + description;
	}
}
