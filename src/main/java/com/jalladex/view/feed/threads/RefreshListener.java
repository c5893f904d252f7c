/*
 * Handles a post category change by unregistering the adapter's refreshListener from the model and
 * refreshing the campus view, skipping both once the controller is killed.
 */
package com.jalladex.view.feed.threads;

import app.feed.listener.EmptyFeedListener;

class RefreshListener extends EmptyFeedListener {
    final CampusWallThreadAdapter adapter;

    RefreshListener(CampusWallThreadAdapter campusWallThreadAdapter) {
        this.adapter = campusWallThreadAdapter;
    }

    @Override
    public void onPostCategoriesChanged() {
        if (!this.adapter.campusView.controller.isKilled()) {
            this.adapter.page.getModel().removeListener(this.adapter.refreshListener);
            this.adapter.campusView.refresh();
        }
    }
}
