/*
 * Moves the adapter's refreshListener from the model's listeners to the controller's model
 * listeners, removing it first, and does nothing once the controller is killed.
 */
package com.jalladex.view.feed.threads;

class ReattachListenerTask implements Runnable {
    final CampusWallThreadAdapter adapter;

    ReattachListenerTask(CampusWallThreadAdapter campusWallThreadAdapter) {
        this.adapter = campusWallThreadAdapter;
    }

    @Override
    public void run() {
        if (!this.adapter.campusView.controller.isKilled()) {
            this.adapter.page.getModel().removeListener(this.adapter.refreshListener);
            this.adapter.campusView.controller.addModelListener(this.adapter.refreshListener);
        }
    }
}
