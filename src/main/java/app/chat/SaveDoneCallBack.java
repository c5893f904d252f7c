/*
 * Final step of the text-save chain: once the sync controller's completeSync finishes, it forwards
 * the PUT result held by SaveStepCallBack to the caller's callback.
 */
package app.chat;

import androidx.annotation.Nullable;

import com.jalladex.utils.ResultCallback;

class SaveDoneCallBack extends ResultCallback<Void> {

    final SaveStepCallBack saveStepCallBack;

    SaveDoneCallBack(final SaveStepCallBack saveStepCallBack) {
        super();
        this.saveStepCallBack = saveStepCallBack;
    }

    @Override
    public void result(@Nullable final Void value) {
        saveStepCallBack.textSaveCallBack.callBack
                .requestCompleted(saveStepCallBack.apiResult);
    }
}
