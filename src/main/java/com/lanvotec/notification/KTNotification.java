package com.lanvotec.notification;

/**
 * The same notice as Notification under its other name.
 */
public class KTNotification extends Notification {
	public KTNotification(String name) {
		// The name is passed to Notification unchanged.
		super(name);
	}
}
