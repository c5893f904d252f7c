/*
 * Deletes a social group thread through the API client. The shared deleteItem flow passes in the
 * thread id and removes the thread from the adapter once the request reports success.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;

public class SocialGroupThreadDeleter extends ResourceDeleter<SocialGroupThread> {
   public SocialGroupThreadDeleter(@NonNull AppController app, @NonNull SocialGroupThread resource) {
      super(app, resource);
   }

   @Override
   protected void performDelete(int itemId, DeleteRequestCallBack<SocialGroupThread> callback) {
      app.getApiClient().deleteSocialGroupThread(itemId, callback);
   }

   @Override
   protected int getId(@NonNull SocialGroupThread resource) {
      return resource.id;
   }
}
