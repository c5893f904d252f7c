/*
 * Wires a social group comment's public likes and user_like fields into LikeToggler and sends the
 * toggle to the server by comment id.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.utils.Callback;

public class SocialGroupCommentLiker extends LikeToggler<SocialGroupComment> {
   public SocialGroupCommentLiker(@NonNull AppController app, @NonNull SocialGroupComment comment) {
      super(app, comment);
   }

   @Override
   void sendLike(@Nullable Boolean newLikeValue, @NonNull Callback<Boolean> callback) {
      // The value is forwarded unchanged, so a like removal reaches the API client as null, not
      // false.
      app.getApiClient().likeSocialGroupComment(resource.id, newLikeValue, callback);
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
