/*
 * Binds each item of config.menu to a row of the popup's list or grid. A row is inflated from
 * itemStyle's layout, or from the cancel layout for the last position, and its title and icon come
 * from the MenuItem. Clicking a row stores its position in config.selectedPosition and calls
 * MenuPopup.dismissWithItem once; the adapter then drops its popup reference. A touch listener
 * sets and clears a color filter on the row's background.
 */
package com.elmetia.widget.menu;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;

public class MenuAdapter extends BaseAdapter {
	private Context context;
	private MenuConfig config;
	private MenuPopup popup;

	public MenuAdapter(Context context, MenuConfig config, MenuPopup dialog) {
		super();
		this.context = context;
		this.config = config;
		this.popup = dialog;
	}

	@Override
	public int getCount() {
		return config.menu.size();
	}

	@Override
	public Object getItem(int position) {
		return config.menu.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int layout = config.itemStyle.layoutRes;
		boolean isCancelItem = false;
		// The last position counts as the cancel row only when cancelLayoutRes is nonzero; with 4
		// items, that is position 3.
		if (position == getCount() - 1 && config.itemStyle.cancelLayoutRes != 0) {
			isCancelItem = true;
		}
		if (isCancelItem) {
			layout = config.itemStyle.cancelLayoutRes;
		}

		View v;
		final Menu menu = config.menu;
		// When a highlight is set, views are never recycled, so a highlight drawn on one row
		// cannot reappear on another through convertView.
		if (config.itemStyle.highlightBackground != null) {
			v = LayoutInflater.from(context).inflate(layout, null);
		} else if (convertView == null) {
			v = LayoutInflater.from(context).inflate(layout, null);
		} else {
			v = convertView;
		}

		if (config.itemStyle.highlightBackground != null && position == config.selectedPosition) {
			v.setBackgroundDrawable(config.itemStyle.highlightBackground);
		}

		MenuItem menuItem = menu.getItem(position);
		final CharSequence title = menuItem.getTitle();
		final Drawable icon = menuItem.getIcon();
		final boolean cancelRow = isCancelItem;
		// Without a dedicated button view, the whole row takes the listeners.
		View btn = v.findViewById(IdRes.menuDialogItemButton);
		if (btn == null) {
			btn = v;
		}

		// The parent is cast to AbsListView; its item-click listener is cleared, so selection
		// comes only from the row listeners set below.
		AbsListView listView = (AbsListView) parent;
		if (listView != null) {
			listView.setOnItemClickListener(null);
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared after the first click, so a second click on any row that shares this
				// adapter does nothing: the popup reports one item.
				if (popup != null) {
					config.selectedPosition = position;
					popup.dismissWithItem(menuItem, cancelRow);
				}
				popup = null;
			}
		});

		btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Drawable d = v.getBackground();
				if (d != null) {
					int action = event.getAction();
					// A new ColorMatrix is the identity matrix; the filter set on press is cleared
					// on up, cancel or outside.
					ColorMatrix cm = new ColorMatrix();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						d.setColorFilter(new ColorMatrixColorFilter(cm));
						v.invalidate();
						break;
					case MotionEvent.ACTION_OUTSIDE:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						d.setColorFilter(null);
						v.invalidate();
						break;
					}
				}
				// Returning false leaves the event to the view, so the click listener above still
				// fires.
				return false;
			}

		});

		if (title != null) {
			int titleId = config.itemStyle.titleId;
			TextView titleView;
			// A zero id falls back to the default IdRes id; only if that is also zero is the row
			// itself used, and only when it is a TextView.
			if (titleId == 0) {
				titleId = IdRes.menuDialogItemText;
			}
			if (titleId != 0) {
				titleView = (TextView) v.findViewById(titleId);
				titleView.setText(title);
			} else if (v instanceof TextView) {
				titleView = (TextView) v;
				titleView.setText(title);
			}
		}

		if (icon != null) {
			int iconId = config.itemStyle.iconId;
			ImageView iconView;
			if (iconId == 0) {
				iconId = IdRes.menuDialogItemIcon;
			}
			if (iconId != 0) {
				iconView = (ImageView) v.findViewById(iconId);
				boolean enabled = menuItem.isEnabled();
				// A disabled item draws its icon at alpha 128 of 255, about half opacity.
				iconView.setAlpha(enabled ? 255 : 128);
				iconView.setImageDrawable(icon);
			} else if (v instanceof ImageView) {
				iconView = (ImageView) v;
				boolean enabled = menuItem.isEnabled();
				iconView.setAlpha(enabled ? 255 : 128);
				iconView.setImageDrawable(icon);
			}
		}

		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		// A disabled menu item makes its row disabled in the list.
		return config.menu.getItem(position).isEnabled();
	}
}
