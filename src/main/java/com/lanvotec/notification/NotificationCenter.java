/*
 * Routes named notifications to observers through one static map from notification name to a
 * java.util.Observable. addObserver creates the Observable for a name on first use,
 * postNotification hands a Notification to the observers of its name, and removeObserver detaches
 * an observer from every name, dropping names left with no observers. Public methods synchronize
 * on the class, so the map and its Observables change under one lock. When logging is on, each add
 * and remove logs every name with its observer count.
 */
package com.lanvotec.notification;

import android.text.TextUtils;

import com.lanvotec.util.KTLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

public class NotificationCenter {

	/**
	 * Names whose last observer is removed are pruned, so a null lookup means no one listens to
	 * that name.
	 */
	private static Hashtable<String, Observable> observables = new Hashtable<String, Observable>();

	public final static synchronized void addObserver(Observer observer, String notificationName) {
		if (notificationName != null && observer != null) {
			Observable observable = observables.get(notificationName);
			if (observable == null) {
				// setChanged is protected, so the changed flag is set here before each notify.
				// notifyObservers reads the flag itself, so overriding hasChanged would not do.
				observable = new Observable() {
					@Override
					public void notifyObservers(Object arg) {
						setChanged();
						super.notifyObservers(arg);
					}
				};
			}
			observable.addObserver(observer);
			// Putting back an existing Observable is harmless, and Observable.addObserver ignores
			// an observer it already holds, so adding the same pair twice leaves one registration.
			observables.put(notificationName, observable);
			KTLog.d("KTNotificationCenter", "Added Observer " + observer.getClass().getName() + " for " + notificationName);
			logStatus();
		}
	}

	public final static synchronized void removeObserver(Observer observer) {
		if (observer != null) {
			Collection<Observable> observables = NotificationCenter.observables.values();
			// Empty Observables are collected and removed after the loop, because removing map
			// entries while iterating the values view would break that iteration.
			ArrayList<Observable> emptyObservables = new ArrayList<Observable>();
			for (Observable observable : observables) {
				observable.deleteObserver(observer);
				if (observable.countObservers() == 0) {
					emptyObservables.add(observable);
				}
			}
			KTLog.d("KTNotificationCenter", "Removed Observer " + observer.getClass().getName());
			removeEmptyObservables(emptyObservables);
			logStatus();
		}
	}

	/**
	 * Finds each empty Observable's key by identity and removes it; each name gets its own
	 * Observable, so one match per Observable is enough.
	 */
	private static void removeEmptyObservables(ArrayList<Observable> emptyObservables) {
		if (emptyObservables == null || emptyObservables.isEmpty()) {
			return;
		}
		for (Observable observable : emptyObservables) {
			Enumeration<String> keys = observables.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				if (observable == observables.get(key)) {
					observables.remove(key);
					break;
				}
			}
		}
	}

	public final static synchronized void postNotification(Notification notification) {
		if (notification != null) {
			String name = notification.name;
			if (!TextUtils.isEmpty(name)) {
				Observable observable = observables.get(name);
				if (observable != null) {
					// The overridden notifyObservers sets the changed flag first, so each
					// observer's update receives this Notification, synchronously and with the
					// class lock still held.
					observable.notifyObservers(notification);
					KTLog.d("KTNotificationCenter", "Post Notification " + notification);
				}
			}
		}
	}

	/**
	 * Calling the other synchronized overload is fine, because the thread already holds the class
	 * lock.
	 */
	public final static synchronized void postNotification(String notificationName) {
		if (!TextUtils.isEmpty(notificationName)) {
			postNotification(new Notification(notificationName));
		}
	}

	private final static void logStatus() {
		if (KTLog.isLogOn() && observables != null) {
			Enumeration<String> keys = observables.keys();
			StringBuffer buf = new StringBuffer();
			buf.append("KTNotificationCenter Status:\n");
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				Observable observable = observables.get(key);
				int observers = observable.countObservers();
				buf.append(key + ": " + observers + "\n");
			}
			KTLog.d("KTNotificationCenter", buf.toString());
		}
	}
}
