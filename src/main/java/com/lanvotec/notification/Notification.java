package com.lanvotec.notification;

/**
 * A named notice with an optional payload, posted through NotificationCenter.
 */
public class Notification {
	public String name;
	public Object data;

	public Notification(String name) {
		this.name = name;
	}

	/**
	 * False when this name is null; the comparison is exact and case-sensitive.
	 */
	public boolean matches(String name) {
		return this.name != null && this.name.equals(name);
	}

	@Override
	public String toString() {
		return name + (data != null ? " (" + data + ")" : "");
	}
}
