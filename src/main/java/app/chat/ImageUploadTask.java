/*
 * Runnable that writes a Bitmap to a temporary PNG file and hands it to the image service for
 * posting. It pairs an ImageUploadCallBack, which drives progress reporting, with the caller's own
 * callback. When reportProgress is set, the progress entry under uploadId is cleared by that
 * callback, or here directly if compression fails, since then no request is sent.
 */
package app.chat;

import android.graphics.Bitmap;

import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;

import java.io.File;
import java.io.FileOutputStream;

class ImageUploadTask implements Runnable {

    final ResourceController resourceController;
    final Bitmap bitmap;
    final int requestCode;
    final boolean reportProgress;
    final int uploadId;
    final PostRequestCallBack callBack;

    ImageUploadTask(ResourceController resourceController, Bitmap bitmap, final int requestCode,
            final boolean reportProgress, final int uploadId, final PostRequestCallBack callBack) {
        this.resourceController = resourceController;
        this.bitmap = bitmap;
        this.requestCode = requestCode;
        this.reportProgress = reportProgress;
        this.uploadId = uploadId;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            // The temp file is only marked for deletion at JVM exit, so it outlives the upload
            // request.
            final File tempFile = File.createTempFile("img", ".png");
            tempFile.deleteOnExit();
            final FileOutputStream out = new FileOutputStream(tempFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            final boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (compressed) {
                resourceController.imageService.postImage(tempFile, requestCode,
                        new ImageUploadCallBack(this), callBack);
            } else {
                if (reportProgress) {
                    resourceController.controller.removeUploadProgress(uploadId);
                }
            }
        } catch (final Throwable t) {
            // Any error, including file or stream failures, is printed and swallowed here.
            t.printStackTrace();
        }
    }
}
