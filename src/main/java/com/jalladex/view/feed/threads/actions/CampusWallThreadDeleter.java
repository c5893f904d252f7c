/*
 * Deletes a campus wall thread through the API client. The inherited deleteItem flow supplies the
 * thread id from getId and removes the thread from the adapter after a successful request.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;

public class CampusWallThreadDeleter extends ResourceDeleter<CampusWallThread> {
   public CampusWallThreadDeleter(@NonNull AppController app, @NonNull CampusWallThread resource) {
      super(app, resource);
   }

   @Override
   protected void performDelete(int itemId, DeleteRequestCallBack<CampusWallThread> callback) {
      app.getApiClient().deleteCampusWallThread(itemId, callback);
   }

   @Override
   protected int getId(@NonNull CampusWallThread resource) {
      return resource.id;
   }
}
