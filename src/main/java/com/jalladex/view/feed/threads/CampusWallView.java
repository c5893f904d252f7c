/*
 * Shows the campus wall feed of CampusWallThread posts, optionally narrowed to one
 * SocialPostCategory. A model listener registered in the constructor keeps the adapter in step
 * with thread, comment and notification events, and moves list changes onto the UI thread.
 * setCategory stores the filter and refreshes. reloadAdapter then turns the filter into a
 * comma-separated id string through buildCategoryIds and hands it to the adapter as search text
 * before the base reload. openComposer uses the same filter to choose which page to open.
 */
package com.jalladex.view.feed.threads;

import app.chat.AppController;
import app.feed.listener.EmptyFeedListener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.page.social.wall.WallPageConfig;
import com.jalladex.view.screens.community.wall.post.CampusCategoryPage;
import com.jalladex.view.screens.community.wall.post.PostCategoryPage;
import com.jalladex.view.socialgroup.thread.CampusWallSearchList;

import java.util.List;

public class CampusWallView extends AbstractWallView<CampusWallThread> {
    /**
     * Selected category filter; null means every non-integrated category from the school store.
     */
    @Nullable
    private SocialPostCategory category = null;

    public CampusWallView(AppController page, MainView pageNavigator, @NonNull PageHost controller, View root) {
        super(page, pageNavigator, controller, root);

        setupListeners();

        controller.addModelListener(new EmptyFeedListener() {
            @Override
            public void onThreadCommentChanged(int threadId, int commentId) {
                adapter.refreshItemById(threadId);
            }

            @Override
            public boolean onNotificationReceived(NotificationData notif) {
                // Only notifications of type 2 that carry an extra object id refresh a row; this
                // listener returns false in every case.
                if (notif.type == 2 && notif.extraObjId != null) {
                    adapter.refreshItemById(notif.extraObjId);
                }

                return false;
            }

            @Override
            public void onPostSelected(int position) {
                adapter.refreshItemById(position);
            }

            @Override
            public void onCampusWallCommentRemoved(CampusWallComment comment) {
                adapter.refreshItemById(comment.campus_thread_id);
            }

            @Override
            public void onCampusWallThreadRemoved(int position) {
                adapter.refreshItemById(position);
            }

            @Override
            public void onCampusWallThreadAdded(@NonNull final CampusWallThread campusPost) {
                adapter.updateItem(campusPost);
            }

            @Override
            public void onCampusWallThreadSelected(final int position) {
                page.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.selectItem(position);
                    }
                });
            }

            @Override
            public void onCampusWallThreadChanged(final CampusWallThread thread) {
                // Drops changes to threads whose post_type differs from the selected category;
                // with no category, every change passes through.
                if ((category != null) && (category.id != thread.post_type)) {
                    return;
                }

                // The upsert, empty-state refresh and notify run together on the UI thread, in
                // that order, so the list redraws after the data and the empty view are current.
                page.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.upsertItem(thread);
                        adapter.refreshEmptyState();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Builds the id string the feed searches on. Example: with no category selected and store
     * categories 3 (integrated), 5 and 8, the result is "5,8". An empty store list gives null,
     * only integrated categories give an empty string, and a selected category 7 gives "7".
     */
    @Nullable
    private String buildCategoryIds() {
        String values = null;
        if (category == null) {
            List<SocialPostCategory> categories = page.getModel().getSchoolStore().getPostCategories();
            if (!categories.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();

                boolean first = true;
                for (SocialPostCategory category : categories) {
                    if (category.is_integrated) {
                        continue;
                    }

                    // A comma goes before each id except the first, so the result has no leading
                    // or trailing separator.
                    if (!first) {
                        stringBuilder.append(",");
                    }

                    stringBuilder.append(category.id);
                    first = false;

                }

                values = stringBuilder.toString();
            }
        } else {
            values = "" + category.id;
        }

        return values;
    }

    @Override
    protected CampusWallSearchList createAdapter(EmptyFeedView emptyFeedView, PullToRefreshListViewContainer listContainer) {
        // Precondition: the host controller must also implement WallPageConfig, or this cast
        // throws ClassCastException; its category id seeds the adapter.
        WallPageConfig config = (WallPageConfig) controller;
        return new CampusWallThreadAdapter(this, pageNavigator, controller, this, listContainer, emptyFeedView, config.getCategoryId());
    }

    public void setCategory(@Nullable SocialPostCategory category) {
        this.category = category;
        // The refresh follows the assignment so the reload rebuilds the search text from the new
        // filter.
        this.refresh();
    }

    @Override
    public void openComposer() {
        if (!canPost()) {
            return;
        }

        String ids = buildCategoryIds();
        // Stops when CoreUtils.isEmpty rejects the id string, so no composer opens without a
        // category to post in.
        if (CoreUtils.isEmpty(ids)) {
            return;
        }

        // With no filter the user picks a category first; with a filter, that category's page
        // opens directly.
        if (category == null) {
            controller.openPage(new PostCategoryPage(pageNavigator));
        } else {
            controller.openPage(new CampusCategoryPage(pageNavigator, category));
        }
    }

    @Override
    protected boolean canPost() {
        // Posting is allowed on the unfiltered wall, or in a selected category only when it
        // is_postable.
        return category == null || category.is_postable;
    }

    @Override
    protected boolean canViewPosts() {
        return true;
    }

    @Override
    public void reloadAdapter(Runnable callback) {
        // There is nothing to reload before the adapter exists.
        if (adapter == null) {
            return;
        }

        // The search text is set before the base reload so the fetch uses the current category
        // filter.
        String ids = buildCategoryIds();
        ((CampusWallSearchList) adapter).setSearchText(ids);

        super.reloadAdapter(callback);
    }
}
