/*
 * Options shared by MenuPopup and MenuAdapter. Zero view ids fall back to IdRes defaults, and
 * selectedPosition is updated whenever a row is clicked.
 */
package com.elmetia.widget.menu;

import android.graphics.drawable.Drawable;
import android.view.Menu;

public class MenuConfig {
	public String title;
	public String cancelText;
	public boolean cancelable = true;
	public Menu menu;

	public int layoutRes;
	public int listViewId;
	public int cancelViewId;
	public ItemStyle itemStyle = new ItemStyle();
	public int titleViewId;

	public int selectedPosition;
	public int numColumns = 1;
	
	public class ItemStyle {
		public int layoutRes;
		public int cancelLayoutRes;
		public int titleId;
		public int iconId;
		public Drawable highlightBackground;
	}
}
