/*
 * Builds a focusable popup holding one row of tappable items, one for each SNS plugin that
 * supports "post_status" in the current region. Each item shows the plugin's localized name and
 * small icon. A tap dismisses the popup, then shares options.shareMessage through SnsShareHelper
 * under that plugin's name.
 */
package com.elmetia.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmetia.core.SnsRegion;
import com.elmetia.share.ShareOptions;
import com.elmetia.share.SnsShareHelper;
import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.sns.KTSNS;

/**
 * A row of the social networks that can post a status; a tap shares through that network and
 * closes the popup.
 */
public class SharePopupWindow extends PopupWindow {

	private SharePopupWindow(View content, int width, int height) {
		// The true flag makes the popup focusable, and the background set next is the one it draws
		// behind the row.
		super(content, width, height, true);
		setBackgroundDrawable(new ColorDrawable(0xEEFFFFFF));
	}

	public static SharePopupWindow create(final Activity activity, int width, int height, final ShareOptions options) {
		LinearLayout row = new LinearLayout(activity);
		final SharePopupWindow popup = new SharePopupWindow(row, width, height);
		// A region type of 0 asks for the China plugins, and any other value for the International
		// ones.
		String region = SnsRegion.getType() == 0 ? "China" : "International";
		for (KTPlugin plugin : KTSNS.pluginsWithActionSupported(activity, "post_status", region, true)) {
			// Captured per plugin, so each item's listener shares through its own network.
			final String name = plugin.getName(activity);
			TextView item = new TextView(activity);
			item.setText(plugin.getLocalizedName(activity));
			item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.getIcon(activity, "small"), null, null);
			item.setPadding(24, 24, 24, 24);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					SnsShareHelper.shareToSns(name, name, options.shareMessage, options);
				}
			});
			row.addView(item);
		}
		return popup;
	}
}
