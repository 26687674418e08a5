/*
 * Sorts incoming Message2 notices by alertLevel into three in-memory lists and raises a NewMsgTags
 * flag for each level that received something in the batch. After each batch, the medium and
 * interstitial lists keep only the newest notice. The interstitial list is mirrored to shared
 * preferences as JSON under one key, so loadInterstitialNotices can restore it later.
 * removeNotification drops a notice from its list, rewrites the stored copy and sets dirty. All
 * state lives in a lazily created singleton, so every caller shares one set of lists.
 */
package com.elmetia.notice;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvotec.util.KTLog;
import com.lanvotec.util.PreferenceUtils;
import com.elmetia.core.AppContext;
import com.elmetia.core.NewMsgTags;
import com.elmetia.core.CoreConfig;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Message2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeManager {
	static NoticeManager instance;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static NoticeManager getInstance() {
		if (instance == null) {
			instance = new NoticeManager();
		}
		return instance;
	}

	ArrayList<JsonModel> interstitialNotifications = new ArrayList<JsonModel>(); // 强提示
	ArrayList<JsonModel> mediumNotifications = new ArrayList<JsonModel>(); // 中提示
	ArrayList<JsonModel> weakNotifications = new ArrayList<JsonModel>(); // 弱提示
	/**
	 * Gets the msgId of every notice passed to addNotifications, whatever its level and whether or
	 * not it was kept in a list.
	 */
	ArrayList<String> noticeIds = new ArrayList<String>();
	/**
	 * Only removeNotification sets this; nothing in this class clears it.
	 */
	public boolean dirty = false;

	public void addNotifications(ArrayList<JsonModel> notifications) {
		if (notifications != null) {
			boolean hasNewWeakNotification = false;
			boolean hasNewMediumNotification = false;
			boolean hasNewInterstitialNotification = false;
			// These locals shadow the fields of the same name, so each batch is collected first
			// and merged into the fields below.
			ArrayList<JsonModel> mediumNotifications = new ArrayList<JsonModel>();
			ArrayList<JsonModel> interstitialNotifications = new ArrayList<JsonModel>();

			for (JsonModel model : notifications) {
				Message2 notice = (Message2) model;
				noticeIds.add(notice.msgId);
				// 1: 中提示, 3: 强提示, 0: 弱提示
				switch (notice.alertLevel) {
				case 1:
					mediumNotifications.add(model);
					hasNewMediumNotification = true;
					break;
				case 3:
					// With interstitials disabled, level-3 notices go into no list and raise no
					// flag, though their ids were already recorded above.
					if (CoreConfig.interstitialEnabled) {
						interstitialNotifications.add(model);
						hasNewInterstitialNotification = true;
					}
					break;
				case 0:
					// Weak notices are appended straight to the field and are never trimmed.
					weakNotifications.add(model);
					hasNewWeakNotification = true;
					break;
				}
			}

			// The batch goes to the front, then everything after index 0 is removed, so one notice
			// remains: the first of this batch. Example: 2 stored plus 3 new gives size 5 and
			// deleteNum 4, and only the first new notice survives.
			if (!mediumNotifications.isEmpty()) {
				this.mediumNotifications.addAll(0, mediumNotifications);
				int deleteNum = this.mediumNotifications.size() - 1;
				for (int i = 0; i < deleteNum; ++i) {
					this.mediumNotifications.remove(this.mediumNotifications.size() - 1);
				}
			}

			if (CoreConfig.interstitialEnabled) {
				if (!interstitialNotifications.isEmpty()) {
					this.interstitialNotifications.addAll(0, interstitialNotifications);
					int deleteNum = this.interstitialNotifications.size() - 1;
					// 丢弃超过上限的消息
					for (int i = 0; i < deleteNum; ++i) {
						this.interstitialNotifications.remove(this.interstitialNotifications.size() - 1);
					}
				}
				// Runs on every batch while interstitials are enabled, even a batch with no
				// level-3 notices.
				saveInterstitialNotices();
			}

			if (hasNewWeakNotification) {
				NewMsgTags.setNew(128, true);
			}

			if (hasNewMediumNotification) {
				NewMsgTags.setNew(64, true);
			}
			if (hasNewInterstitialNotification) {
				NewMsgTags.setNew(32, true);
			}

		}
	}

	public void removeNotification(Message2 gameInform) {
		if (gameInform != null) {
			// Removes only the first matching id; the list removal relies on the notice's equals,
			// and a weak notice stays in its list.
			noticeIds.remove(gameInform.msgId);
			switch (gameInform.alertLevel) {
			case 1:
				mediumNotifications.remove(gameInform);
				break;
			case 3:
				interstitialNotifications.remove(gameInform);
				break;
			}
			// The interstitial notices left are stored again, whatever the level of the removed
			// notice.
			saveInterstitialNotices();
			if (!dirty) {
				dirty = true;
			}
		}
	}

	// 保存数据到本地
	private void saveInterstitialNotices() {
		if (CoreConfig.interstitialEnabled) {
			Context context = AppContext.getContext();
			SharedPreferences.Editor editor = PreferenceUtils.getEditor(context);
			// An empty list removes the key instead of storing an empty array.
			if (interstitialNotifications.isEmpty()) {
				editor.remove("kt_strong_notice_info");
			}
			else {
				try {
					JSONObject obj = new JSONObject();
					JSONArray array = new JSONArray();
					for (JsonModel model : interstitialNotifications) {
						Message2 notice = (Message2) model;
						array.put(notice.toJSON());
					}
					obj.put("interstitial_notifications", array);
					editor.putString("kt_strong_notice_info", obj.toString());
				}
				catch (Exception e) {
					KTLog.d("KTNoticeArrayStack", "", e);
				}
			}
			PreferenceUtils.commit(editor);
		}
	}

	// 从本地读取强提示消息列表
	public void loadInterstitialNotices() {
		// Appends to the current list without clearing it first, so calling this twice holds each
		// stored notice twice.
		if (CoreConfig.interstitialEnabled) {
			Context context = AppContext.getContext();
			SharedPreferences prefs = PreferenceUtils.getPreferences(context);
			String data = prefs.getString("kt_strong_notice_info", null);
			if (data != null) {
				JSONObject obj;
				try {
					obj = new JSONObject(data);
					// If the array key is absent, array is null and the resulting exception is
					// caught and logged; notices parsed before a failure stay in the list.
					JSONArray array = obj.optJSONArray("interstitial_notifications");
					int len = array.length();
					Message2 model;
					for (int i = 0; i < len; ++i) {
						model = new Message2();
						model.fromJSON(array.optJSONObject(i), null);
						interstitialNotifications.add(model);
					}
				}
				catch (Exception e) {
					KTLog.d("KTNoticeArrayStack", "", e);
				}
			}
		}
	}

	/**
	 * Returns the live list, so any change the caller makes affects this manager; the medium
	 * getter below works the same way.
	 */
	public ArrayList<JsonModel> getInterstitialNotifications() {
		return interstitialNotifications;
	}

	public ArrayList<JsonModel> getMediumNotifications() {
		return mediumNotifications;
	}

	/**
	 * Writes null under the key that save and load use; the in-memory lists are left as they are.
	 */
	public void clearStoredNotices() {
		Context context = AppContext.getContext();
		PreferenceUtils.setValue(context, "kt_strong_notice_info", null);
	}
}
