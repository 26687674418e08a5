/*
 * Implements MenuItem for MenuModel, storing a title, an icon, an intent and enabled and visible
 * flags. Its index serves as both its item id and its order. Shortcuts, check state, click
 * listeners and action views are accepted and dropped, and their getters report fixed defaults.
 */
package com.elmetia.widget.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One row of a MenuModel: a title, an optional icon, and its index as the item id.
 */
public class OptionItem implements MenuItem
{
	private final Context context;
	/**
	 * Stays 0 until setIndex is called, so items built without it all share id 0.
	 */
	private int index;
	private CharSequence title;
	private Drawable icon;
	private boolean enabled = true;
	private boolean visible = true;
	private Intent intent;

	public OptionItem(Context context)
	{
		this.context = context;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	/**
	 * A String argument picks this overload rather than the CharSequence one; both store the same
	 * title.
	 */
	public MenuItem setTitle(String title)
	{
		this.title = title;
		return this;
	}

	@Override public int getItemId() { return index; }
	@Override public int getGroupId() { return 0; }
	/**
	 * Order and id are the same number, so sorting by order matches sorting by id.
	 */
	@Override public int getOrder() { return index; }
	@Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
	/**
	 * The resource is resolved at once through the context, and only the resulting string is kept.
	 */
	@Override public MenuItem setTitle(int title) { return setTitle(context.getString(title)); }
	@Override public CharSequence getTitle() { return title; }
	@Override public MenuItem setTitleCondensed(CharSequence title) { return this; }
	/**
	 * The condensed title is always the full title, since setTitleCondensed stores nothing.
	 */
	@Override public CharSequence getTitleCondensed() { return title; }
	@Override public MenuItem setIcon(Drawable icon) { this.icon = icon; return this; }
	/**
	 * The drawable is loaded at once from the context's resources and stored like any other icon.
	 */
	@Override public MenuItem setIcon(int iconRes) { return setIcon(context.getResources().getDrawable(iconRes)); }
	@Override public Drawable getIcon() { return icon; }
	@Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
	@Override public Intent getIntent() { return intent; }
	/**
	 * Shortcut characters are not kept, so both shortcut getters return 0.
	 */
	@Override public MenuItem setShortcut(char numericChar, char alphaChar) { return this; }
	@Override public MenuItem setNumericShortcut(char numericChar) { return this; }
	@Override public char getNumericShortcut() { return 0; }
	@Override public MenuItem setAlphabeticShortcut(char alphaChar) { return this; }
	@Override public char getAlphabeticShortcut() { return 0; }
	/**
	 * Check state is not kept: isCheckable and isChecked always return false.
	 */
	@Override public MenuItem setCheckable(boolean checkable) { return this; }
	@Override public boolean isCheckable() { return false; }
	@Override public MenuItem setChecked(boolean checked) { return this; }
	@Override public boolean isChecked() { return false; }
	/**
	 * The visible and enabled flags are only stored and returned; this class does not act on them.
	 */
	@Override public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
	@Override public boolean isVisible() { return visible; }
	@Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
	@Override public boolean isEnabled() { return enabled; }
	@Override public boolean hasSubMenu() { return false; }
	@Override public SubMenu getSubMenu() { return null; }
	/**
	 * The listener is not kept, so this item never calls it.
	 */
	@Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { return this; }
	@Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
	/**
	 * Action views and providers are not supported: setters return this, getters return null, and
	 * the expand calls return false.
	 */
	@Override public void setShowAsAction(int actionEnum) { }
	@Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
	@Override public MenuItem setActionView(View view) { return this; }
	@Override public MenuItem setActionView(int resId) { return this; }
	@Override public View getActionView() { return null; }
	@Override public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
	@Override public ActionProvider getActionProvider() { return null; }
	@Override public boolean expandActionView() { return false; }
	@Override public boolean collapseActionView() { return false; }
	@Override public boolean isActionViewExpanded() { return false; }
	@Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
