/*
 * Relays upload progress and completion for an ImageUploadTask to the controller's progress
 * display, keyed by the task's uploadId. Both callbacks do nothing unless the task was created
 * with reportProgress set. A finished request clears the entry whatever its result, responseCode
 * or error.
 */
package app.chat;

import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;

class ImageUploadCallBack extends PostRequestCallBack<UploadedImage> {

    final ImageUploadTask imageUploadTask;

    ImageUploadCallBack(final ImageUploadTask imageUploadTask) {
        super();
        this.imageUploadTask = imageUploadTask;
    }

    @Override
    public void requestResult(final UploadedImage result, final int responseCode,
            final String error) {
        if (imageUploadTask.reportProgress) {
            imageUploadTask.resourceController.controller.removeUploadProgress(imageUploadTask.uploadId);
        }
    }

    @Override
    public void requestProgress(final int percentage) {
        if (imageUploadTask.reportProgress) {
            imageUploadTask.resourceController.controller.setUploadProgress(imageUploadTask.uploadId,
                    percentage);
        }
    }
}
