package com.elmetia.record;

import com.elmetia.core.MessageStore;
import com.elmetia.model.Message2;

/**
 * Remembers the notices the player has seen, in MessageStore.history, newest last.
 */
public class NoticeRecorder {
	private static NoticeRecorder instance;

	public static synchronized NoticeRecorder getInstance() {
		if (instance == null) {
			instance = new NoticeRecorder();
		}
		return instance;
	}

	public void record(Message2 notice) {
		if (notice != null) {
			// Removing first moves a notice seen again to the end instead of listing it twice, as
			// far as Message2's equals matches it.
			MessageStore.history.remove(notice);
			MessageStore.history.add(notice);
		}
	}
}
