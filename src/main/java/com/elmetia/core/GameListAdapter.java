package com.elmetia.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import java.util.ArrayList;

/**
 * The adapter over a list of cells. While the list scrolls the cells only show cached images;
 * when it stops they are drawn again and load the rest.
 */
public class GameListAdapter extends BaseAdapter
{
	private ArrayList<BaseCell> items;
	private boolean scrolling;

	public GameListAdapter(Context context, AdapterView<?> view, ArrayList<BaseCell> items)
	{
		this.items = items != null ? items : new ArrayList<BaseCell>();
		for (BaseCell cell : this.items)
		{
			cell.attachAdapter(this);
		}
	}

	/** The cell adapter of a list, also behind a header or footer wrapper; null if it has none. */
	public static GameListAdapter from(AdapterView<?> view)
	{
		Adapter adapter = view != null ? view.getAdapter() : null;
		// ListView wraps the adapter in a HeaderViewListAdapter once headers or footers are added.
		if (adapter instanceof HeaderViewListAdapter)
		{
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof GameListAdapter ? (GameListAdapter) adapter : null;
	}

	public void appendItems(ArrayList<BaseCell> added)
	{
		for (BaseCell cell : added)
		{
			cell.attachAdapter(this);
			items.add(cell);
		}
		notifyChanged();
	}

	public void removeItem(BaseCell cell)
	{
		// Does not refresh the list: call notifyChanged afterwards.
		items.remove(cell);
	}

	public void clear()
	{
		items.clear();
	}

	/** Shows these cells instead of the current ones. */
	public void setItems(ArrayList<BaseCell> cells)
	{
		// The given list is used as is, not copied. The adapter changes it in appendItems,
		// removeItem and clear.
		items = cells;
		for (BaseCell cell : items)
		{
			cell.attachAdapter(this);
		}
		notifyChanged();
	}

	public void setScrolling(boolean scrolling)
	{
		// Takes effect only at the next redraw. onScrollIdle redraws so cells load the images they
		// skipped.
		this.scrolling = scrolling;
	}

	public void onScrollIdle()
	{
		scrolling = false;
		notifyChanged();
	}

	public void notifyChanged()
	{
		notifyDataSetChanged();
	}

	public void release()
	{
		// The cells are released but stay in the list.
		for (BaseCell cell : items)
		{
			cell.release();
		}
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they are not stable when cells are added or removed.
		return position;
	}

	/** Each cell builds a fresh view: cells of different kinds share one list. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return items.get(position).getView(null, scrolling);
	}
}
