/*
 * Flags the post held by a FlagPostAction through that action's adapter.
 */
package com.jalladex.view.socialgroup.thread;

class FlagConfirmed implements Runnable {
    final FlagPostAction action;

    FlagConfirmed(FlagPostAction flagPostAction) {
        this.action = flagPostAction;
    }

    @Override
    public void run() {
        this.action.adapter.flagPost(this.action.post);
    }
}
