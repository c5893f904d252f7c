/*
 * Asks the user to confirm flagging a wall post; the OK button runs FlagConfirmed, which flags it
 * through the adapter.
 */
package com.jalladex.view.socialgroup.thread;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.WallPost;

class FlagPostAction implements Runnable {
    final WallPostAdapter adapter;
    final WallPost post;

    FlagPostAction(WallPostAdapter wallPostAdapter, WallPost wallPost) {
        this.adapter = wallPostAdapter;
        this.post = wallPost;
    }

    @Override
    public void run() {
        FlagConfirmed onConfirm = new FlagConfirmed(this);
        // Shown through the UI-thread helper, so run may be called from any thread. Only OK has a
        // runnable; the No button gets none here.
        ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(this.adapter.page.getMainActivity()).setMessageRes(R.string.question_confirm_flag_post_title).setRichMessageRes(R.string.question_confirm_flag_post_message).setOkTextRes(R.string.yes).setNeutralTextRes(R.string.no).setOkRunnable(onConfirm));
    }
}
