/*
 * Takes a string result and schedules a SelectionRunnable through the controller's progress runner
 * with a loading message. That runnable calls applyLanguage on the owning LanguageController with
 * the override given here. A null value is passed along unchanged.
 */
package app.chat;

import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.utils.ResultCallback;
import app.whitelabel.WhiteLabelConfig;

class StringResultCallback extends ResultCallback<String> {
    final LanguageController owner;
    final WhiteLabelConfig.WlOverride override;

    StringResultCallback(LanguageController owner, WhiteLabelConfig.WlOverride override) {
        this.owner = owner;
        this.override = override;
    }

    @Override
    public void result(@Nullable String value) {
        this.owner.controller.runWithProgress(new AppController.ProgressTaskBuilder().setMessageRes(R.string.loading).setTask(new SelectionRunnable(this,value)));
    }
}
