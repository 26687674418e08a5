/*
 * Implements Menu over a list of MenuItems. The add methods build OptionItems whose item id is the
 * itemId given, and findItem and removeItem look items up by that id. Group, sub-menu, intent and
 * shortcut calls do nothing or return null, 0 or false.
 */
package com.elmetia.widget.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * A plain list of OptionItems for MenuPopup. Only the items matter: groups, shortcuts and
 * sub-menus are not kept.
 */
public class MenuModel implements Menu
{
	private final Context context;
	/**
	 * List order is display order; the order argument of add is not used.
	 */
	private final ArrayList<MenuItem> items = new ArrayList<MenuItem>();

	public MenuModel(Context context)
	{
		this.context = context;
	}

	public void addItem(OptionItem item)
	{
		items.add(item);
	}

	@Override public int size() { return items.size(); }
	@Override public MenuItem getItem(int index) { return items.get(index); }
	/**
	 * The id is the current size, so a third item gets id 2. Ids can repeat after a removal or
	 * when addItem is mixed in.
	 */
	@Override public MenuItem add(CharSequence title) { return add(0, items.size(), 0, title); }
	@Override public MenuItem add(int titleRes) { return add(context.getString(titleRes)); }
	@Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return add(groupId, itemId, order, context.getString(titleRes)); }
	/**
	 * groupId and order are dropped. itemId becomes the item's index, which OptionItem reports as
	 * both its id and its order.
	 */
	@Override public MenuItem add(int groupId, int itemId, int order, CharSequence title)
	{
		OptionItem item = new OptionItem(context);
		item.setTitle(title);
		item.setIndex(itemId);
		items.add(item);
		return item;
	}
	/**
	 * All four sub-menu methods return null, so a caller that chains on the result gets a
	 * NullPointerException.
	 */
	@Override public SubMenu addSubMenu(CharSequence title) { return null; }
	@Override public SubMenu addSubMenu(int titleRes) { return null; }
	@Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return null; }
	@Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return null; }
	@Override public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) { return 0; }
	/**
	 * An unknown id makes findItem return null, and removing null from the list removes nothing.
	 */
	@Override public void removeItem(int id) { items.remove(findItem(id)); }
	@Override public void removeGroup(int groupId) { }
	@Override public void clear() { items.clear(); }
	@Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { }
	@Override public void setGroupVisible(int group, boolean visible) { }
	@Override public void setGroupEnabled(int group, boolean enabled) { }
	/**
	 * True whenever the list is not empty, without checking each item's isVisible.
	 */
	@Override public boolean hasVisibleItems() { return !items.isEmpty(); }
	/**
	 * Scans in list order, so with duplicate ids the earliest item wins.
	 */
	@Override public MenuItem findItem(int id)
	{
		for (MenuItem item : items)
		{
			if (item.getItemId() == id)
			{
				return item;
			}
		}
		return null;
	}
	@Override public void close() { }
	@Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return false; }
	@Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return false; }
	@Override public boolean performIdentifierAction(int id, int flags) { return false; }
	@Override public void setQwertyMode(boolean isQwerty) { }
}
