/*
 * Middle step of the text-save chain: after prepareSync reports back, it starts completeSync on
 * the same sync controller and carries the PUT result along, so the caller is notified only after
 * both sync phases finish.
 */
package app.chat;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.utils.ResultCallback;

class SaveStepCallBack extends ResultCallback<Void> {

    final TextSaveCallBack textSaveCallBack;
    final SLMAPIWebServiceCaller.SLMAPIRequestResult apiResult;

    SaveStepCallBack(final TextSaveCallBack textSaveCallBack,
            final SLMAPIWebServiceCaller.SLMAPIRequestResult apiResult) {
        super();
        this.textSaveCallBack = textSaveCallBack;
        this.apiResult = apiResult;
    }

    @Override
    public void result(@Nullable final Void value) {
        textSaveCallBack.resourceController.controller.getSyncController()
                .completeSync(new SaveDoneCallBack(this));
    }
}
