/*
 * Deletes a channel post through the API client. The shared deleteItem flow passes in the post id
 * and removes the post from the adapter after a successful request.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;

public class ChannelPostDeleter extends ResourceDeleter<ChannelPost> {
   public ChannelPostDeleter(@NonNull AppController app, @NonNull ChannelPost resource) {
      super(app, resource);
   }

   @Override
   protected void performDelete(int itemId, DeleteRequestCallBack<ChannelPost> callback) {
      app.getApiClient().deleteChannelPost(itemId, callback);
   }

   @Override
   protected int getId(@NonNull ChannelPost resource) {
      return resource.id;
   }

}
