/*
 * Deletes a social group thread comment through the API client. The inherited deleteItem flow
 * supplies the comment id and removes the comment from the adapter after the server confirms.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;

public class SocialGroupCommentDeleter extends PositionedDeleter<SocialGroupComment> {
   public SocialGroupCommentDeleter(@NonNull AppController app, @NonNull SocialGroupComment resource, int position) {
      super(app, resource, position);
   }

   @Override
   protected void performDelete(int itemId, DeleteRequestCallBack<SocialGroupComment> callback) {
      app.getApiClient().deleteSocialGroupThreadComment(itemId, callback);
   }

   @Override
   protected int getId(@NonNull SocialGroupComment resource) {
      return resource.id;
   }
}
