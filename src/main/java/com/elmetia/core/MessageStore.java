package com.elmetia.core;

import com.elmetia.model.Message2;

import java.util.ArrayList;

/**
 * The notices waiting to pop up (queue, the first one shows next), the ones already shown
 * (history, kept by NoticeRecorder) and the last deep link a notice opened, which the game reads.
 */
public class MessageStore {
	public static final ArrayList<Message2> queue = new ArrayList<Message2>();
	public static final ArrayList<Message2> history = new ArrayList<Message2>();
	private static MessageStore instance;
	private String link;

	public static synchronized MessageStore getInstance() {
		if (instance == null) {
			instance = new MessageStore();
		}
		return instance;
	}

	public void enqueue(Message2 notice) {
		if (!queue.contains(notice)) {
			queue.add(notice);
		}
	}

	public void storeLink(String linkScheme) {
		link = linkScheme;
	}

	/** The link the last opened deep-link notice leads to in the game, null if none. */
	public String getLink() {
		return link;
	}
}
