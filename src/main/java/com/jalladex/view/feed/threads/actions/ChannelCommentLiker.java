/*
 * Adapts a channel comment to LikeToggler. The comment keeps its like as a boolean and a count
 * reached through accessors, so the user's like is turned into 1 or 0 and back.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.utils.Callback;

public class ChannelCommentLiker extends LikeToggler<ChannelComment> {
   public ChannelCommentLiker(@NonNull AppController app, @NonNull ChannelComment comment) {
      super(app, comment);
   }

   @Override
   void sendLike(@Nullable Boolean newLikeValue, @NonNull Callback<Boolean> callback) {
      // Boolean.TRUE.equals turns the toggler's null for an unlike into false, so the API gets a
      // plain true or false.
      app.getApiClient().likeChannelContent(resource.id, Boolean.TRUE.equals(newLikeValue), callback);
   }

   @Override
   int readLikes() {
      return resource.getLikesCount();
   }

   @Override
   int readUserLike() {
      return resource.hasCurrentUserLiked() ? 1 : 0;
   }

   @Override
   void writeLikes(int likes) {
      resource.setLikesCount(likes);
   }

   @Override
   void writeUserLike(int userLike) {
      // Any positive value counts as liked, so the 1 written after a like becomes true and the 0
      // becomes false.
      resource.setHasCurrentUserLiked(userLike > 0);
   }
}
