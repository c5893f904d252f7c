/*
 * Loads a list page by page through the subclass's loadRange and appends the items to a
 * HeaderFooterAdapter, skipping keys already shown. refreshWithCallback starts again from position
 * 1, and its callback clears the state before the page is applied. loadMore asks for the range
 * after the shown items and placeholders. It runs from onBindItem at the last item, or when a page
 * added nothing new. applyPage turns each page into added items, placeholder counts and the
 * endReached flag, and toggles the loading, top and bottom views. State is changed inside
 * activity.runOnUiThread blocks, which run in the order they are queued.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.paging;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.Layouts;
import app.ui.ViewUtils;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class PagedRecyclerAdapter<T> extends HeaderFooterAdapter<T> {
    protected final RecyclerView recyclerView;
    /**
     * Set when a page comes back shorter than requested; it stops further loadMore calls until the
     * next reset.
     */
    protected boolean endReached = false;
    private final Activity activity;
    @Nullable
    private final View topView, bottomView;
    /**
     * Counts delivered entries that took up a source position without becoming a row, so the next
     * range starts past them.
     */
    private int placeholderCount = 0;
    private boolean refreshing = false;
    /**
     * Holds the keys of items already added since the last reset, which makes isHidden skip
     * repeats in later pages.
     */
    private final Set<Integer> hiddenPositions = new TreeSet<>();
    private int headerHeight = 0;
    private View headerView = null;
    /**
     * Run after a reset page has been applied; with a pull view it stops that view's refresh
     * indicator.
     */
    private final Runnable refreshCallback;

    public PagedRecyclerAdapter(@NonNull Activity activity, @NonNull RecyclerView recyclerView) {
        this(activity, recyclerView, null);
    }

    public PagedRecyclerAdapter(@NonNull Activity activity, @NonNull REPullRecyclerView recyclerView) {
        this(activity, recyclerView.getRecyclerView(), new Runnable() {
            @Override
            public void run() {
                recyclerView.stopRefreshing();
            }
        });
        // A pull gesture reloads from the first page and hides the adapter's own loading view.
        recyclerView.setOnRefreshListener(new REPullRecyclerView.RefreshHandler() {
            @Override
            public void startRefresh(@NonNull Runnable onRefreshFinished) {
                refresh();
                setHeaderVisible(false);
            }
        });
    }

    private PagedRecyclerAdapter(@NonNull Activity activity, @NonNull RecyclerView recyclerView, Runnable refreshCallback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.refreshCallback = refreshCallback;

        // Header mode 0 disables the loading view, negative puts it in the header, positive in the footer
        if (getHeaderMode() != 0) {
            headerView = ViewUtils.getInflater(activity).inflate(Layouts.loadingIndicator, recyclerView, false);
            headerHeight = headerView.getLayoutParams().height;
            if (getHeaderMode() < 0) {
                addHeader(headerView);
            } else {
                addFooter(headerView);
            }
        }

        // The top and bottom views are each wrapped in a FrameLayout and added as footers, and
        // they start hidden.
        topView = createTopView();
        if (topView != null) {
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.addView(topView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addFooter(frameLayout);
        }

        bottomView = createBottomView();
        if (bottomView != null) {
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addFooter(frameLayout);
        }

        setViewVisible(bottomView, false);
        setViewVisible(topView, false);

        setRefreshing(false);
    }

    /**
     * The callback for a reset: it clears the state, applies the page as the first one, then runs
     * the refresh callback, scrolls and runs the caller's runnable.
     */
    private PageCallback<T> createPageCallback(final int start, final int end, final Runnable runnable) {
        return new PageCallback<T>() {
            @Override
            public void onPageLoaded(@Nullable final List<T> list) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearItems();
                        hiddenPositions.clear();
                        placeholderCount = 0;
                        endReached = false;
                    }
                });

                // The page size is end - start + 1, and reset is true only when start is 1; for a
                // default refresh that is 1 to 19, so 19.
                applyPage(list, end - start + 1, start == 1);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runRefreshCallback();

                        // Null skips scrolling; the default value of 0 returns to the top after
                        // every reset.
                        Integer pos = getScrollTarget();
                        if (pos != null) {
                            recyclerView.scrollToPosition(pos);
                        }
                    }
                });

                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    private void runRefreshCallback() {
        if (refreshCallback != null) {
            refreshCallback.run();
        }
    }

    private void applyPage(final List<T> list, final int pageSize, boolean reset) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null page shows the bottom view, and an empty first page shows the top view.
                if (list == null) {
                    setViewVisible(bottomView, true);
                } else if (list.isEmpty() && reset) {
                    setViewVisible(topView, true);
                } else {
                    return;
                }
            }
        });

        if (list == null) {
            setRefreshing(false);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: a request for 20 that returns 12 items marks the end.
                if (list.size() < pageSize) {
                    endReached = true;
                }

                Integer firstVisible = ViewUtils.getFirstVisibleItemPosition(recyclerView);

                int visibleCount = 0;
                boolean foundNewItem = false;
                for (T item : list) {
                    int key = getItemKey(item);
                    boolean hidden = isHidden(item);
                    boolean header = isHeaderItem(item);

                    // Until the first new item, header items and hidden items only add
                    // placeholders; after it, hidden items are dropped without one.
                    if (header) {
                        placeholderCount++;
                    } else if (!foundNewItem) {
                        if (hidden) {
                            placeholderCount++;
                            continue;
                        } else {
                            foundNewItem = true;
                        }
                    }

                    if (!hidden && !header) {
                        visibleCount++;
                        int oldCount = getItemsCount();
                        addItem(item);
                        // If addItem grew the count by more than one, a placeholder is taken back
                        // so that the next start is not pushed too far.
                        if (getItemsCount() - oldCount > 1) {
                            placeholderCount--;
                        }

                        hiddenPositions.add(key);
                    }
                }

                notifyDataSetChanged();
                onPageInserted(firstVisible == null ? 0 : firstVisible, visibleCount);

                setRefreshing(false);
                // A page made up only of repeats or header items triggers another load at once,
                // until a short page sets endReached.
                if (!foundNewItem && !endReached) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Hook called after a page is applied, with the first visible position (0 if unknown) and the
     * number of rows added.
     */
    protected void onPageInserted(int index, int count) {

    }

    /**
     * Loads the next page after the items already shown
     */
    private void loadMore() {
        setRefreshing(true);

        // Positions are 1-based: with 20 items and 2 placeholders the range is 23 to 42 at the
        // default prefetch of 20.
        final int start = getItemsCount() + 1 + getPlaceholderCount();
        final int end = start + getPrefetchSize() - 1;

        loadRange(start, end, new PageCallback<T>() {
            @Override
            public void onPageLoaded(@Nullable List<T> list) {
                // reset is false, so the rows already shown are kept.
                applyPage(list, end - start + 1, false);
            }
        });
    }

    protected int getPageSize() {
        return 20;
    }

    protected int getPrefetchSize() {
        return 20;
    }

    @Override
    public void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable final T item) {
        // Fires when the last data row is bound. With one header and 20 items, that is position
        // 20, and no load is already running.
        if (!endReached && getItemsCount() - 1 == position - getHeaderCount() && !refreshing) {
            loadMore();
        }
    }

    protected View createTopView() {
        return null;
    }

    protected int getHeaderMode() {
        return 1;
    }

    protected View createBottomView() {
        return null;
    }

    protected abstract void loadRange(int start, int end, @NonNull PageCallback<T> callback);

    protected abstract int getItemKey(T item);

    /**
     * Hidden views get a height of 1 and INVISIBLE rather than being removed, so their slot stays
     * in the list.
     */
    private void setViewVisible(@Nullable final View view, final boolean visible) {
        if (view == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 1;
                    view.setLayoutParams(layoutParams);
                }
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    protected int getPlaceholderCount() {
        return placeholderCount;
    }

    @Nullable
    protected Integer getScrollTarget() {
        return 0;
    }

    /**
     * True once an item with the same key has been added since the last reset.
     */
    protected boolean isHidden(T item) {
        int key = getItemKey(item);
        return hiddenPositions.contains(key);
    }

    protected boolean isHeaderItem(T item) {
        return false;
    }

    /**
     * Builds a message row whose click reloads from the first page.
     */
    protected final View createMessageView(@NonNull Activity activity, @NonNull String value) {
        return PagingListAdapter.createMessageView(activity, null, null, value, new ClickActionListener(ViewStyleController.getOctonaryId()) {
            @Override
            public void onClickImpl(View view, @NonNull ActionCallback callback) {
                refresh();
            }
        });
    }

    public void refresh() {
        refreshWithCallback(null);
    }

    public void refreshWithCallback(Runnable refreshed) {
        setRefreshing(true);

        setViewVisible(bottomView, false);
        setViewVisible(topView, false);

        final int start = 1;
        // end is one less than getPageSize, so a default refresh asks for positions 1 to 19.
        final int end = getPageSize() - 1;

        loadRange(start, end, createPageCallback(start, end, refreshed));
    }

    /**
     * The flag changes at once and guards onBindItem, while the loading view's visibility changes
     * on the UI thread.
     */
    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setHeaderVisible(refreshing);
    }

    private void setHeaderVisible(final boolean visible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (headerView == null) {
                    return;
                }
                headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
