/*
 * Gives LikeToggler access to a campus wall comment's like data. The count and the user's like
 * flag are read from and written to the comment's public fields, and the server call carries the
 * comment id.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.utils.Callback;

public class CampusWallCommentLiker extends LikeToggler<CampusWallComment> {
   public CampusWallCommentLiker(@NonNull AppController app, @NonNull CampusWallComment comment) {
      super(app, comment);
   }

   @Override
   void sendLike(@Nullable Boolean newLikeValue, @NonNull Callback<Boolean> callback) {
      // The toggler's value is passed on unchanged, so the API client gets TRUE for a new like and
      // null when a like is being removed.
      app.getApiClient().likeCampusWallComment(resource.id, newLikeValue, callback);
   }

   @Override
   int readLikes() {
      return resource.likes;
   }

   @Override
   int readUserLike() {
      return resource.user_like;
   }

   @Override
   void writeLikes(int likes) {
      resource.likes = likes;
   }

   @Override
   void writeUserLike(int userLike) {
      resource.user_like = userLike;
   }
}
