/*
 * Runs "load more" paging for a Gallery or an AbsListView. The constructor hooks a selection or
 * scroll listener. When the user nears the end, canLoadMore is checked and, if it passes, loading
 * is set and LoadListener.onLoadMore is called. The caller must report back: onLoadResult(true)
 * marks the first load, which enables paging, and onDataLoaded advances the page, decides whether
 * the end has been reached and clears loading. The paging state lives in a PageInfo that
 * setPageInfo can swap out and resetPageInfo restores.
 */
package com.elmetia.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;

import com.elmetia.core.GameListAdapter;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.model.Paginator;

public class ListPaginator {
	public interface LoadListener {
		void onLoadMore();

		void onLoadDone(boolean finished);
	}

	/**
	 * The paging cursor: pages received, last server timestamp, an end-of-data flag and a loaded
	 * flag. reset clears the page, timestamp and finished flag but keeps loaded and
	 * lastRequestTime.
	 */
	public class PageInfo {
		private long timestamp;
		private boolean finished;
		private boolean refreshing;
		private boolean loaded;

		private int pageNumber = 0;
		/**
		 * This starts at 0, so throttling applies only after markRequested has run.
		 */
		private long lastRequestTime;

		private void incrementPage() {
			pageNumber++;
		}

		private void setTimestamp(long time) {
			this.timestamp = time;
		}

		public int getPage() {
			return pageNumber;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void reset() {
			pageNumber = 0;
			timestamp = 0;
			finished = false;
		}

		private void markFinished() {
			finished = true;
		}

		/** True once a page has come back short of a full one: there is nothing more to load. */
		public boolean isFinished() {
			return finished;
		}

		private void markRequested() {
			lastRequestTime = System.currentTimeMillis();
		}

		// Blocks new requests for one second after a load without data
		private boolean isRequestThrottled() {
			// If markRequested ran at 5000 ms and this check runs at 5600 ms, 600 < 1000 and the
			// request is blocked; at 6000 ms it is allowed again.
			return System.currentTimeMillis() - lastRequestTime < 1000;
		}
	}

	private AdapterView mAdapterView;
	private LoadListener mListener;
	private PageInfo mPageInfo;
	/**
	 * This is the PageInfo created at construction; resetPageInfo returns to it after a swapped-in
	 * one.
	 */
	private PageInfo mDefaultPageInfo;

	private boolean mScrolling;
	/**
	 * Set before onLoadMore and cleared only in onDataLoaded, which stops duplicate requests while
	 * one is outstanding.
	 */
	private boolean mLoading;

	private boolean mEnabled = true;

	public ListPaginator(AdapterView adapterView, LoadListener listener) {
		mAdapterView = adapterView;
		mListener = listener;
		initState();
	}

	/**
	 * Drops every held reference. mPageInfo is null afterwards, so no other method may be called.
	 */
	public void release() {
		mAdapterView = null;
		mDefaultPageInfo = null;
		mListener = null;
		mPageInfo = null;
	}

	private void initState() {
		mPageInfo = mDefaultPageInfo = new PageInfo();
		attachScrollListener();
	}

	/**
	 * Nothing is hooked without a listener. A Gallery keeps its existing selection listener and
	 * calls it before the paging check. An AbsListView gets a new OnScrollListener set in place of
	 * any earlier one.
	 */
	private void attachScrollListener() {
		if (mListener == null) {
			return;
		}

		if (mAdapterView instanceof Gallery) {
			Gallery gallery = (Gallery) mAdapterView;
			final OnItemSelectedListener oldListener = gallery
					.getOnItemSelectedListener();
			gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (oldListener != null) {
						oldListener.onItemSelected(parent, view, position, id);
					}
					// This triggers within three items of the end: with a count of 20, selecting
					// position 17 gives 3, which triggers a load.
					if (gallery.getCount() - position <= 3) {
						loadMoreIfNeeded();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					if (oldListener != null) {
						oldListener.onNothingSelected(parent);
					}
				}
			});
		} else if (mAdapterView instanceof AbsListView) {
			AbsListView absListView = (AbsListView) mAdapterView;
			absListView.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Idle leaves scrolling mode and tells the adapter to run onScrollIdle. A
					// touch scroll also clears child focus, and a fling only enters scrolling
					// mode.
					switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						setScrolling(view, false);
						GameListAdapter adapter = GameListAdapter.from(view);
						if (adapter != null) {
							adapter.onScrollIdle();
						}
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			        	setScrolling(view, true);
			        	PageUtils.clearChildFocus((ViewGroup) view);
			        	break;
					case OnScrollListener.SCROLL_STATE_FLING:
			        	setScrolling(view, true);
			        break;
					}
				}
	
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// This needs more than two items and fewer than two hidden below the last
					// visible row: total 30, first 20, visible 9 gives 30 - 29 = 1, which triggers
					// a load.
					if (totalItemCount > 2
							&& (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2) {
						loadMoreIfNeeded();
					}
				}
			});
		}

	}

	/**
	 * The adapter is told only when the state actually changes, so repeated scroll states are not
	 * forwarded.
	 */
	private void setScrolling(AbsListView view, boolean scrolling) {
		if (mScrolling != scrolling) {
			mScrolling = scrolling;
			GameListAdapter adapter = GameListAdapter.from(view);
			if (adapter != null) {
				adapter.setScrolling(mScrolling);
			}
		}
	}

	public synchronized void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/**
	 * Whether another page may be requested: enabled, not loading, not at
	 * the end, not throttled and loaded at least once.
	 */
	public boolean canLoadMore() {
		// loaded is set only by onLoadResult(true), so nothing pages until the first load has been
		// reported.
		return mEnabled && !mLoading && !mPageInfo.finished
				&& !mPageInfo.isRequestThrottled() && mPageInfo.loaded;
	}

	private void loadMoreIfNeeded() {
		if (canLoadMore()) {
			setLoading(true);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	/**
	 * A null paginator means the request returned nothing: the page does not advance and the
	 * request time starts the one-second throttle. In both branches loading is cleared at the end.
	 */
	public void onDataLoaded(Paginator paginationBase, int pageSize) {
		if (paginationBase != null) {
			mPageInfo.incrementPage();
			mPageInfo.setTimestamp(paginationBase.getTime());
			mPageInfo.refreshing = false;

			int listSize = paginationBase.getItemCount();
			int listCount = paginationBase.getTotal();

			// With pageSize 20, itemCount 15 ends paging, as does itemCount 20 with total 20
			// (total <= pageSize); itemCount 20 with total 45 continues.
			if (listSize == 0 || listSize < pageSize || listCount == 0
					|| listCount <= pageSize) {
				mPageInfo.markFinished();
			}
			if (mListener != null) {
				// The listener receives the same end-of-data test that set finished.
				mListener.onLoadDone(listSize == 0 || listSize < pageSize
						|| listCount == 0 || listCount <= pageSize);
			}
		} else {
			mPageInfo.markRequested();
		}
		setLoading(false);
	}

	public void onLoadResult(boolean isSuccess) {
		if (isSuccess) {
			mPageInfo.loaded = true;
			mPageInfo.refreshing = false;
		}
	}

	/**
	 * A manual trigger that goes through the same canLoadMore gate as scrolling.
	 */
	public void loadMore() {
		mPageInfo.refreshing = false;
		loadMoreIfNeeded();
	}

	/**
	 * The given PageInfo is used as it stands; its page and flags are not reset. newPageInfo
	 * supplies a fresh, detached instance for this.
	 */
	public void setPageInfo(PageInfo pageinfo) {
		mPageInfo = pageinfo;
	}

	public void resetPageInfo() {
		mPageInfo = mDefaultPageInfo;
	}

	public PageInfo getPageInfo() {
		return mPageInfo;
	}

	private synchronized void setLoading(boolean loading) {
		mLoading = loading;
	}

	public PageInfo newPageInfo() {
		return new PageInfo();
	}

}
