/*
 * Shows a MenuConfig as a focusable popup built from an inflated layout: it fills the title and
 * cancel views, sizes the list and attaches a MenuAdapter. The listener gets onMenuItemSelected
 * when a row is chosen. It gets onMenuDismissed when the popup closes through the cancel view, the
 * cancel row, a back, menu or search key, or an outside touch when the config is cancelable.
 * dismissWithItem detaches the dismiss listener before dismissing, so a chosen item does not also
 * produce a dismissal callback.
 */
package com.elmetia.widget.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.elmetia.widget.TouchBlockListener;

public class MenuPopup extends PopupWindow {

	public interface MenuActionListener {

		public void onMenuDismissed(MenuPopup popup);

		public void onMenuItemSelected(MenuPopup popup, MenuItem item);
	}

	private MenuActionListener listener;

	/**
	 * Private; instances come from create, which inflates conf.layoutRes first.
	 */
	private MenuPopup(Context context, View v, final MenuConfig config, int width, int height, MenuActionListener listener) {
		// The last argument makes the popup focusable, so it receives key events.
		super(v, width, height, true);

		this.listener = listener;

		setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		setOutsideTouchable(config.cancelable);

		int titleId = config.titleViewId;
		TextView titleView;
		if (titleId == 0) {
			titleId = IdRes.menuDialogTitle;
		}
		// The title view is set only when config.title is non-null; the id must exist in the
		// layout, since the lookup result is used directly.
		if (config.title != null && titleId != 0) {
			titleView = (TextView) v.findViewById(titleId);
			titleView.setText(config.title);
		}

		int cancelId = config.cancelViewId;
		TextView cancelView;
		if (cancelId == 0) {
			cancelId = IdRes.menuDialogCancel;
		}
		// Clicking the cancel view reports onMenuDismissed through dismissWithItem.
		if (config.cancelText != null && cancelId != 0) {
			cancelView = (TextView) v.findViewById(cancelId);
			cancelView.setText(config.cancelText);
			cancelView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dismissWithItem(null, true);
				}
			});
			cancelView.setOnTouchListener(new TouchBlockListener());
		}

		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onMenuDismissed(MenuPopup.this);
				}
			}

		});
		MenuAdapter adapter = new MenuAdapter(context, config, this);
		int listId = config.listViewId;
		if (listId == 0) {
			listId = IdRes.menuDialogItemList;
		}
		AbsListView list = (AbsListView) v.findViewById(listId);
		// The list wraps its rows unless their total height reaches the cap. With 48 px rows and a
		// 200 px cap, 3 rows (144 px) wrap content, while 5 rows (240 px) are fixed at 200 px.
		if (config.menu.size() != 0) {
			ViewGroup.LayoutParams params = list.getLayoutParams();
			int itemHeightListview = context.getResources().getDimensionPixelSize(DimenRes.dialogListviewItemHeight);
			int itemSizeListview = config.menu.size();
			int maxHeightListview = context.getResources().getDimensionPixelSize(DimenRes.dialogListviewHeight);
			if (itemSizeListview * itemHeightListview < maxHeightListview) {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				list.setLayoutParams(params);
			} else {
				params.height = maxHeightListview;
				list.setLayoutParams(params);
			}

		}
		// Only a ListView or GridView gets the adapter; any other AbsListView stays empty.
		if (list instanceof ListView) {
			((ListView) list).setAdapter(adapter);
		} else if (list instanceof GridView) {
			((GridView) list).setAdapter(adapter);
		}
		list.setFocusable(true);
		if (list instanceof GridView) {
			((GridView) list).setNumColumns(config.numColumns);
		}
		// Starts at the row chosen last, since the adapter writes selectedPosition on each click.
		list.setSelection(config.selectedPosition);

		v.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back, menu and search close the popup on key down; returning false lets the
				// event carry on.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_MENU:
					case KeyEvent.KEYCODE_SEARCH:
						dismiss();
					}
				}
				return false;
			}
		});
	}

	public static final MenuPopup create(Context context, MenuConfig conf, int width, int height, MenuActionListener listener) {
		MenuPopup popupWindow = null;
		// A null conf returns null instead of a popup.
		if (conf != null) {
			View v = LayoutInflater.from(context).inflate(conf.layoutRes, null);
			popupWindow = new MenuPopup(context, v, conf, width, height, listener);
		}
		return popupWindow;
	}

	void dismissWithItem(MenuItem item, boolean isCancelItem) {
		// Clearing the dismiss listener first keeps dismiss() from also reporting onMenuDismissed,
		// so each close through here sends one callback. The dismiss listener stays cleared
		// afterwards.
		setOnDismissListener(null);
		dismiss();
		if (listener != null) {
			if (isCancelItem) {
				listener.onMenuDismissed(this);
			} else {
				listener.onMenuItemSelected(this, item);
			}
		}
	}

}
