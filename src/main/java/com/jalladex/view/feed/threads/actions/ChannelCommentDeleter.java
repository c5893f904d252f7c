/*
 * Deletes a channel comment through the API client. Since it is a PositionedDeleter it also keeps
 * a list position, while deleteItem removes the comment from the adapter only after the server
 * reports success.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;

public class ChannelCommentDeleter extends PositionedDeleter<ChannelComment> {
   public ChannelCommentDeleter(@NonNull AppController app, @NonNull ChannelComment resource, int position) {
      super(app, resource, position);
   }

   @Override
   protected void performDelete(int itemId, DeleteRequestCallBack<ChannelComment> callback) {
      app.getApiClient().deleteChannelComment(itemId, callback);
   }

   @Override
   protected int getId(@NonNull ChannelComment resource) {
      return resource.id;
   }
}
