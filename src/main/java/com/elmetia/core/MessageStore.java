package com.elmetia.core;

import com.elmetia.core.api.CoreApi;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Message2;
import com.elmetia.model.Paginator;
import com.elmetia.notice.NoticeManager;
import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;

import java.util.ArrayList;

/**
 * The notices waiting to pop up (queue, the first one shows next), the ones already shown
 * (history, kept by NoticeRecorder) and the last deep link a notice opened, which the game reads.
 * The messages the server sends come in through receive.
 */
public class MessageStore {
	/**
	 * Static and shared, with no synchronisation: use them from one thread.
	 */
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
		// Skips a notice equal to one already queued. receive matches by msgId instead.
		if (!queue.contains(notice)) {
			queue.add(notice);
		}
	}

	/** Loads the game's newest messages, as the community does when it starts. */
	public void load() {
		// Page 0 with 10 messages.
		CoreApi.requestMessages(0, 10, new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
				if (success) {
					receive(((Paginator) successObj).getItems());
				}
			}
		});
	}

	/**
	 * Messages from the server: the notice store sorts them by alert level, and the interstitial
	 * ones (level 3) not shown yet wait in the queue in the server's order and pop up in the game.
	 */
	public void receive(ArrayList<JsonModel> messages) {
		// Every message goes to the notice store. Only the level-3 ones are considered for the
		// queue.
		NoticeManager.getInstance().addNotifications(messages);
		ArrayList<Message2> fresh = new ArrayList<Message2>();
		for (JsonModel model : messages) {
			Message2 notice = (Message2) model;
			// A notice is fresh only if its msgId is in neither the queue nor the history.
			if (notice.alertLevel == 3 && !holds(queue, notice) && !holds(history, notice)) {
				fresh.add(notice);
			}
		}
		if (!fresh.isEmpty()) {
			// The last notice seen, kept for the game's next call, does not come back after them.
			queue.removeAll(history);
			queue.addAll(fresh);
			// The notice is shown only when new ones were queued.
			com.elmetia.notice2.NoticeManager.showNotice(0, null);
		}
	}

	private static boolean holds(ArrayList<Message2> notices, Message2 notice) {
		for (Message2 m : notices) {
			// Matched by msgId, not by object.
			if (m.msgId.equals(notice.msgId)) {
				return true;
			}
		}
		return false;
	}

	public void storeLink(String linkScheme) {
		link = linkScheme;
	}

	/** The link the last opened deep-link notice leads to in the game, null if none. */
	public String getLink() {
		return link;
	}
}
