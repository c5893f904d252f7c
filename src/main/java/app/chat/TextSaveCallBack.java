/*
 * Entry point of the text-save chain for a PUT of a PlainTextResource. Instead of passing the
 * result straight to the caller's callback, it first runs prepareSync, then completeSync through
 * SaveStepCallBack and SaveDoneCallBack, and only then calls requestCompleted with this result.
 */
package app.chat;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;

class TextSaveCallBack extends PutRequestCallBack<PlainTextResource> {

    final ResourceController resourceController;
    final PutRequestCallBack callBack;

    TextSaveCallBack(ResourceController resourceController, final PutRequestCallBack callBack) {
        super();
        this.resourceController = resourceController;
        this.callBack = callBack;
    }

    @Override
    protected void requestResult(
            @NonNull final SLMAPIWebServiceCaller.SLMAPIRequestResult<PlainTextResource> result) {
        resourceController.controller.getSyncController().prepareSync(new SaveStepCallBack(this, result));
    }
}
