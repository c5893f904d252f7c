/*
 * Builds a wall feed screen: a pull-to-refresh list of posts with a compose header row, an
 * empty-state footer, an optional search bar and a jump-to-top button. The constructor wires the
 * list, search and header first, then builds the footer and the subclass's adapter, and attaches
 * them. setupListeners must be called after construction, because it uses the header and the up
 * button that sits beside the list container. Search text is saved in searchQuery and triggers
 * reloadAdapter, which clears and refreshes the adapter on the UI thread. Subclasses decide
 * posting and viewing rights and how the composer opens.
 */
package com.jalladex.view.feed.threads;

import app.chat.AppController;
import app.log.Logger;
import app.ui.ImageHelper;
import app.ui.ViewUtils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.androidutils.view.search.SearchBar;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.androidutils.view.uicomponents.listview.REAListView;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebRoundImageView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.socialgroup.thread.WallPostAdapter;
import com.jalladex.view.search.SearchHelper;

import java.util.List;

public abstract class AbstractWallView<T extends WallPost> {
    final AppController page;
    final MainView pageNavigator;
    @NonNull
    final PageHost controller;
    /**
     * Assigned in setupHeader during construction, so it is non-null for the avatar and visibility
     * methods.
     */
    private View headerView;
    private final PullToRefreshListViewContainer listContainer;
    final WallPostAdapter<T> adapter;

    /**
     * Starts empty and is replaced by each text that performSearch receives, before the reload
     * begins.
     */
    private String searchQuery = "";

    @Nullable
    SearchHelper<String> searchInfo;

    @Nullable
    private Runnable onShowRunnable;
    @Nullable
    private Runnable onHideRunnable;

    AbstractWallView(AppController page, MainView pageNavigator, @NonNull PageHost controller, View root) {
        this.page = page;
        this.pageNavigator = pageNavigator;
        this.controller = controller;

        listContainer = root.findViewById(R.id.page_wall_threads_list);
        listContainer.getListView().setDivider(null);
        listContainer.getListView().setDividerHeight(0);

        // Search is built before adapter is assigned, so performSearch has to guard against a null
        // adapter.
        initSearch(root);

        setupHeader();

        final EmptyFeedView emptyFeedView = new EmptyFeedView(page.getMainActivity(), listContainer.getListView());
        // With empty false the image and text resources are never read, so -1 is only a
        // placeholder; the call hides the footer and collapses it to a height of 1.
        emptyFeedView.updateEmptyState(page.getMainActivity(), false, -1, -1);
        adapter = createAdapter(emptyFeedView, listContainer);
        // The header from setupHeader and this footer are both added before setAdapter; keep these
        // additions ahead of it.
        listContainer.getListView().addFooterView(emptyFeedView.getRootView());

        listContainer.setAdapter(adapter);
    }

    protected abstract void openComposer();

    protected abstract WallPostAdapter<T> createAdapter(EmptyFeedView emptyFeedView, PullToRefreshListViewContainer listContainer);

    public String getSearchQuery() {
        return searchQuery;
    }

    @UiThread
    private void updateHeaderAvatar() {
        final WebRoundImageView avatar = headerView.findViewById(R.id.page_wall_social_group_post_header_user_avatar_imageview);
        final View avatarBadgeView = headerView.findViewById(R.id.page_wall_social_group_post_header_user_avatar_badge);

        avatar.setImage(getUserAvatar());

        avatarBadgeView.setVisibility(hasUserBadge() ? View.VISIBLE : View.GONE);
    }

    private void setupHeader() {
        headerView = inflateHeader(page, listContainer.getListView());

        listContainer.getListView().addHeaderView(headerView);

        RoundedRippleDrawable.createSquareStroked(headerView, true, Color.WHITE, null);
    }

    @NonNull
    private View inflateHeader(AppController page, REAListView listView) {
        return ViewUtils.getInflater(page.getMainActivity()).inflate(R.layout.page_wall_social_group_post_header, listView, false);
    }

    private void initSearch(View root) {
        // Any Throwable is logged and swallowed, so the screen still works without search.
        // searchInfo is assigned before setGravity, so it may be non-null even if a later call
        // threw.
        try {
            (searchInfo = new SearchHelper<String>(page.getMainActivity(), controller, root) {
                @Override
                public void onShow() {
                    super.onShow();
                    runIfNotNull(onShowRunnable);
                }

                @Override
                protected void onHide() {
                    super.onHide();
                    runIfNotNull(onHideRunnable);
                }

                @Override
                protected Integer getListViewId() {
                    return R.id.page_wall_threads_list;
                }

                @Override
                protected void performSearch(String searchText, ResultCallback<List<String>> callback) {
                    if (adapter == null) {
                        return;
                    }

                    // Saved first, so the reload below sees the new query.
                    searchQuery = searchText;
                    reloadAdapter(new Runnable() {
                        @Override
                        public void run() {
                            // The helper only learns that the search finished; it receives null
                            // instead of a result list.
                            callback.result(null);
                        }
                    });
                }

                @Override
                protected void onResultsSelected(List<String> results) {

                }
            }).setGravity(Gravity.TOP);
            // Search starts hidden; setSearchEnabled later enables or disables it from
            // canViewPosts.
            searchInfo.setVisible(false);
        } catch (Throwable e) {
            Logger.log(Logger.Level.MISC, "Could not init UISearchInfo");
        }
    }

    private static void runIfNotNull(@Nullable Runnable runnable) {
        if (runnable == null) {
            return;
        }

        runnable.run();
    }

    /**
     * False when no user is logged in.
     */
    boolean hasUserBadge() {
        User user = page.getSessionManager().getCurrentUser();
        return user != null && user.hasCCUserBadge();
    }

    @Nullable
    ImageHelper.ImageSource getUserAvatar() {
        User user = page.getSessionManager().getCurrentUser();
        return user == null ? null : new ImageHelper.ImageSource(user.avatar_thumb_url);
    }

    /**
     * Looks up the up button in the list container's parent, so the container must already be
     * attached to a parent that holds that button.
     */
    void setupListeners() {
        final Button upButton = (Button) ((View) listContainer.getParent()).findViewById(R.id.page_wall_up_button);
        upButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.FEED_JUMP_TO_START_BUTTON) {
            @Override
            public void onClickImpl(View v, @NonNull final ActionCallback actionCallback) {
                if (listContainer.getListView().getCount() > 1) { //count is greater than 1 because 0 is the header
                    ViewUtils.cancelTouches(listContainer.getListView());
                    // Position 0 is the header, so this jumps to the very top of the list.
                    listContainer.getListView().setSelection(0);
                }

                // Runs even when the list holds only the header and no jump happens.
                actionCallback.runDefaultAction();
            }
        });
        upButton.setVisibility(View.INVISIBLE);

        // Events are also forwarded to the search bar's own scroll listener, when a search bar
        // exists.
        listContainer.getListView().addScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirstVisible = -1;
            private int lastTop = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final SearchBar searchBar = searchInfo;
                if (searchBar != null) {
                    searchBar.getScrollListener().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Near the top (first visible row below 10) the button is always hidden. Returning
                // here leaves lastFirstVisible and lastTop stale until the user scrolls past row
                // 10 again.
                if (firstVisibleItem < 10) {
                    ViewUtils.setVisibilityAnimated(upButton, View.INVISIBLE);
                    return;
                }

                final View v = listContainer.getListView().getChildAt(0);
                if (v == null) {
                    return;
                }

                // top is how far the first child has scrolled above the list's top edge. Example:
                // lastFirstVisible 12 with lastTop 80, now row 12 with top 40, counts as scrolling
                // up and shows the button; moving to row 13 counts as down and hides it.
                final int top = -v.getTop();

                /* Scrolling up */
                if (lastFirstVisible > firstVisibleItem || (lastFirstVisible == firstVisibleItem && lastTop > top)) {
                    ViewUtils.setVisibilityAnimated(upButton, View.VISIBLE);
                }

                /* Scrolling down */
                if (lastFirstVisible < firstVisibleItem || (lastFirstVisible == firstVisibleItem && lastTop < top)) {
                    ViewUtils.setVisibilityAnimated(upButton, View.INVISIBLE);
                }

                // The initial lastFirstVisible of -1 makes the first event past row 10 count as
                // scrolling down.
                lastFirstVisible = firstVisibleItem;
                lastTop = top;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                final SearchBar searchBar = searchInfo;
                if (searchBar != null) {
                    searchBar.getScrollListener().onScrollStateChanged(view, scrollState);
                }
            }
        });

        updateHeaderAvatar();

        headerView.findViewById(R.id.page_wall_social_group_post_header_new_message_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.POST_MESSAGE_TEXT) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                // Checked again on every click, because the header's visibility only changes on a
                // reload.
                if (!canPost()) {
                    return;
                }

                openComposer();
                actionCallback.runDefaultAction();
            }
        });

        // Sets the starting header and search state from the subclass's permission checks.
        updateHeaderVisibility(canPost());
        setSearchEnabled(canViewPosts());
    }

    public boolean isSearchActive() {
        final SearchHelper<String> si = searchInfo;
        if (si == null) {
            return false;
        }

        return si.isShowing();
    }

    protected abstract boolean canPost();

    protected abstract boolean canViewPosts();

    public final void refresh() {
        reloadAdapter(null);
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. The callback runs once the
     * adapter refresh finishes; refresh passes null.
     */
    void reloadAdapter(Runnable callback) {
        page.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateHeaderVisibility(canPost());

                if (adapter != null) {
                    adapter.clear();
                    adapter.refresh(callback);
                }
            }
        });
    }

    public void setSearchGravity(int gravity) {
        final SearchHelper<String> si = searchInfo;
        if (si == null) {
            return;
        }

        si.setGravity(gravity);
    }

    void updateHeaderVisibility(boolean visible) {
        // The header is visible only when both the flag and canPost are true. Its height follows
        // the flag alone, so with visible true and canPost false it stays invisible but still
        // takes up its space.
        boolean showHeader = visible && canPost();

        headerView.setVisibility(showHeader ? View.VISIBLE : View.INVISIBLE);

        final ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Without layout params only the visibility changes.
        if (lp == null) {
            return;
        }

        if (visible) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Collapsed to 1 rather than removed, so the header keeps position 0 in the list.
            lp.height = 1;
        }

        headerView.setLayoutParams(lp);
    }

    public void setOnShowRunnable(@Nullable Runnable onShowRunnable) {
        this.onShowRunnable = onShowRunnable;
    }

    public void setOnHideRunnable(@Nullable Runnable onHideRunnable) {
        this.onHideRunnable = onHideRunnable;
    }

    void setSearchEnabled(boolean enabled) {
        final SearchHelper<String> si = searchInfo;
        if (si == null) {
            return;
        }

        si.setEnabled(enabled);
    }

    final void refreshHeader() {
        page.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateHeaderAvatar();
            }
        });
    }
}
