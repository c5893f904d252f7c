/*
 * Deletes a resource on the server inside a progress task and removes it from the adapter only
 * after success. Subclasses supply the id lookup and the specific API delete call.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.view.socialgroup.thread.WallPostAdapter;

public abstract class ResourceDeleter<T extends AbstractResource> {
   @NonNull final AppController app;
   @NonNull final T resource;

   ResourceDeleter(@NonNull AppController app, @NonNull T resource) {
      this.app = app;
      this.resource = resource;
   }

   protected abstract void performDelete(int itemId, DeleteRequestCallBack<T> callback);

   protected abstract int getId(@NonNull T resource);

   public final void deleteItem(@NonNull final WallPostAdapter adapter) {
      final DeleteRequestCallBack<T> callback = new DeleteRequestCallBack<T>() {
         @Override
         public void requestResult(boolean success) {
            // On failure nothing is posted, so the item stays in the adapter and no error is shown
            // here.
            if (success) {
               // The callback can run off the UI thread, so removing the item from the adapter is
               // posted to the main activity.
               app.getMainActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     adapter.remove(resource);
                  }
               });
            }
         }
      };

      app.runWithProgress(new AppController.ProgressTaskBuilder().setTask(new Runnable() {
         @Override
         public void run() {
            performDelete(getId(resource), callback);
            // Waiting on the callback keeps the progress task running until the request completes,
            // rather than ending as soon as the call is sent.
            callback.waitForRequestCompletion();
         }
      }));
   }
}
