/*
 * Deletes one campus wall comment through the API client. The inherited deleteItem flow calls
 * performDelete with the id that getId reads, and it removes the comment from the adapter once the
 * request reports success.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;

public class CampusWallCommentDeleter extends PositionedDeleter<CampusWallComment> {
   public CampusWallCommentDeleter(@NonNull AppController app, @NonNull CampusWallComment resource, int position) {
      super(app, resource, position);
   }

   @Override
   protected void performDelete(final int itemId, DeleteRequestCallBack<CampusWallComment> callback) {
      app.getApiClient().deleteCampusWallComment(itemId, callback);
   }

   @Override
   protected int getId(@NonNull CampusWallComment resource) {
      return resource.id;
   }
}
