/*
 * Posts share requests to PanelLauncher as intents and reports whether such a request is still
 * waiting. The send methods do nothing unless CoreConfig.enabled. The checks compare the pending
 * intent's "action" extra with the launcher's handled flags. clearPendingShares sets both flags,
 * after which both checks return false.
 */
package com.elmetia.topic.page;

import android.content.Intent;

import com.elmetia.core.CoreConfig;
import com.elmetia.core.ui.PanelLauncher;

public class ShareHelper {

	public static void sendScreenshotShare(String description) {
		if (CoreConfig.enabled) {
			Intent intent = new Intent();
			intent.putExtra("target-module",
					1001);
			intent.putExtra("action", "ui-action-share-screenshot");
			intent.putExtra("ui-description", description);
			PanelLauncher.postOpen(intent);
		}
	}

	/**
	 * Unlike the screenshot share, this one also carries the file path as "ui-path", which
	 * PublishTopicPage decodes.
	 */
	public static void sendImageShare(String imagePath, String description) {
		if (CoreConfig.enabled) {
			Intent intent = new Intent();
			intent.putExtra("target-module",
					1001);
			intent.putExtra("action", "ui-action-share-image");
			intent.putExtra("ui-description", description);
			intent.putExtra("ui-path", imagePath);
			PanelLauncher.postOpen(intent);
		}
	}

	public static boolean hasPendingImageShare() {
		return "ui-action-share-image".equals(PanelLauncher.getPendingIntent()
				.getStringExtra("action"))
				&& !PanelLauncher.isActionHandled("ui-action-share-image");
	}

	public static boolean hasPendingScreenshotShare() {
		return "ui-action-share-screenshot".equals(PanelLauncher
				.getPendingIntent().getStringExtra("action"))
				&& !PanelLauncher
						.isActionHandled("ui-action-share-screenshot");
	}

	public static void clearPendingShares() {
		PanelLauncher.markActionHandled("ui-action-share-screenshot");
		PanelLauncher.markActionHandled("ui-action-share-image");
	}
}
