/*
 * Base class for list pages that load data one page at a time. bindPagination hooks a
 * ListPaginator to an AdapterView. When the paginator asks for more, loadNextPage calls
 * onPageStart and then the subclass's loadData. The subclass reports back through
 * handlePageResult, which updates the footer and forwards the result and Paginator to the
 * paginator. The reachedEnd flag tracks the end of data, and onPause disables paging until the
 * next result re-enables it.
 */
package com.elmetia.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elmetia.model.Paginator;
import com.elmetia.page.BasePage;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.ui.ListPaginator;
import com.elmetia.ui.ListPaginator.LoadListener;

import java.util.HashMap;

/**
 * Paginated page support.
 */
public abstract class PaginatedPage extends BasePage {

    public PaginatedPage(Context context, Intent intent) {
        super(context, intent);
    }

    public PaginatedPage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
        super(context, intent, paramObjects);
    }

    /**
     * Override this to refine what is the first page. Sometimes value 0 is not
     * the first page.
     * 
     * @param page A page index.
     * @return True if it is the first page.
     */
    protected boolean isFirstPage(int page) {
        return page <= 0;
    }

    /**
     * Override this method to load data. It is called when the next page is
     * requested.
     */
    protected abstract void loadData();

    /**
     * @return True if the next page can be load. False otherwise.
     */
    protected abstract boolean canLoadMore();

    /**
     * @return True if all data has been loaded.
     */
    protected abstract boolean isAllDataLoaded();

    protected ListPaginator pagination;

    protected boolean reachedEnd;

    /**
     * Must be called before getPaginationState. While no paginator is bound, the other accessors
     * fall back to page 0 and timestamp 0.
     */
    protected void bindPagination(AdapterView adapterView) {
        pagination = new ListPaginator(adapterView, new LoadListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onLoadDone(boolean isAllData) {

                // Keeps reachedEnd in line with the loader: it is cleared while more data can load
                // and set once everything is loaded.
                if (!isAllData) {
                    // The flag flips only when the subclass's own check agrees with the loader's
                    // report, so a report alone never changes it.
                    if (reachedEnd) {
                        if (canLoadMore()) {
                            reachedEnd = false;
                        }
                    }
                } else {
                    if (!reachedEnd) {
                        if (isAllDataLoaded()) {
                            reachedEnd = true;
                        }
                    }
                }
                
            }
        });
    }

    /**
     * Resets page and timestamp before loading, so loadData sees the first page. Unlike
     * loadNextPage, it skips onPageStart.
     */
    protected void refresh() {
        if (pagination != null) {
            pagination.getPageInfo().reset();
        }
        loadData();
    }

    protected void loadNextPage() {
        onPageStart();
        loadData();
    }

    protected void onPageStart() {
        
    }
    
    protected int getCurrentPage() {
        return pagination != null ? pagination.getPageInfo().getPage() : 0;
    }

    protected long getTimestamp() {
        return pagination != null ? pagination.getPageInfo().getTimestamp() : 0;
    }

    protected void resetPagination() {
        if(pagination != null) {
            pagination.getPageInfo().reset();
        }
    }

    protected ListPaginator.PageInfo getPaginationState() {
        return pagination.getPageInfo();
    }

    protected ListPaginator getPagination() {
        return pagination;
    }

    private View footerView;

    /**
     * The paginator and the footer's click listener are released before the base page.
     */
    @Override
    public void release(Context context) {
        if(pagination != null) {
            pagination.release();
            pagination = null;
        }
        if(footerView != null) {
            footerView.setOnClickListener(null);
            footerView = null;
        }
        super.release(context);
    }

    /**
     * The footer is created lazily. The field is assigned before showLoadingFooter runs, so that
     * call's own getFooterView returns it instead of recursing. Clicking the footer shows the
     * loading state and asks the paginator for more, and does nothing once released.
     */
    protected View getFooterView() {
        if (footerView == null) {
            footerView = createFooterView();
            footerView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (pagination != null) {
                        showLoadingFooter();
                        pagination.loadMore();
                    }
                }
            });
            this.showLoadingFooter();
        }
        return footerView;
    }

    protected View createFooterView() {
        Activity act = (Activity)getContext();
        return act.getLayoutInflater().inflate(LayoutRes.listFooter, null);
    }

    protected void showLoadingFooter() {
        Context context = getContext();
        View view = getFooterView();
        View progressBar = view.findViewById(IdRes.footerProgress);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        TextView text = (TextView) view.findViewById(IdRes.footerText);
        String loadingText = context.getString(StringRes.footerLoading);
        if (text != null) {
            text.setText(loadingText);
        }
    }

    /**
     * Hides the spinner with INVISIBLE, which keeps its space, and shows the load-failed text.
     */
    protected void showNoMoreFooter() {
        Context context = getContext();
        View view = getFooterView();
        View progressBar = view.findViewById(IdRes.footerProgress);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        TextView text = (TextView) view.findViewById(IdRes.footerText);
        String failedText = context.getString(StringRes.footerLoadFailed);
        if (text != null) {
            text.setText(failedText);
        }
    }


    /**
     * Call this method to handle page result.
     * You don't have to call "pagination.onLoadResult" or "pagination.onDataLoaded".
     */
    protected void handlePageResult(Paginator paginationBase, boolean isFailed,int pageSize) {
        if (pagination != null) {
            pagination.setEnabled(true);
        }
        if (isFailed) {
            this.showNoMoreFooter();
        }
        else {
            if (isFirstPage(this.getCurrentPage())) {
                showLoadingFooter();
            }
            if (pagination != null) {
                pagination.onLoadResult(!isFailed);
            }
        }
        if (pagination != null) {
            pagination.onDataLoaded(paginationBase,pageSize);
        }
    }

    /**
     * Paging stays disabled while the page is paused and is re-enabled by the next
     * handlePageResult.
     */
    @Override
    public void onPause() {
        if (pagination != null) {
            pagination.setEnabled(false);
        }
    }
}
