package com.lanvotec.notification;

/**
 * NotificationCenter under its other name: its static methods, so one registry for both names.
 */
public class KTNotificationCenter extends NotificationCenter {
}
