/*
 * Deletes the action's post through the action's adapter when run.
 */
package com.jalladex.view.socialgroup.thread;

class DeleteConfirmed implements Runnable {
    final DeletePostAction action;

    DeleteConfirmed(DeletePostAction deletePostAction) {
        this.action = deletePostAction;
    }

    @Override
    public void run() {
        this.action.adapter.deletePost(this.action.post);
    }
}
