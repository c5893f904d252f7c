/*
 * Loads campus wall threads through the search-list base only when there is search text. With
 * empty search text, loadItems posts a ReattachListenerTask on the UI thread and does not pass on
 * the onSuccess or onError runnables. Any other text goes to the inherited loading with the same
 * index, count and callbacks.
 */
package com.jalladex.view.feed.threads;

import app.feed.listener.EmptyFeedListener;

import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.socialgroup.thread.CampusWallSearchList;

class CampusWallThreadAdapter extends CampusWallSearchList {
    final CampusWallView campusView;
    /**
     * Created once per adapter with a reference to this adapter.
     */
    final EmptyFeedListener refreshListener = new RefreshListener(this);

    CampusWallThreadAdapter(CampusWallView campusWallView, MainView mainView, PageHost host, AbstractWallView<CampusWallThread> abstractWallView, PullToRefreshListViewContainer listViewPC, EmptyFeedView emptyFeedView, Integer num) {
        super(mainView, host, abstractWallView, listViewPC, emptyFeedView, num);
        this.campusView = campusWallView;
    }

    @Override
    protected void loadItems(int startIndex, int maxCount, Runnable onSuccess, Runnable onError) {
        if (CoreUtils.isEmpty(this.getSearchText())) {
            this.page.getMainActivity().runOnUiThread(new ReattachListenerTask(this));
        } else {
            super.loadItems(startIndex, maxCount, onSuccess, onError);
        }
    }
}
