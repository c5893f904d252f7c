/*
 * Adapts a channel post to LikeToggler. The post's boolean like flag maps to 1 or 0, and the count
 * goes through its accessors, so the shared toggle logic can work on it.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.utils.Callback;

public class ChannelPostLiker extends LikeToggler<ChannelPost> {
   public ChannelPostLiker(@NonNull AppController app, @NonNull ChannelPost post) {
      super(app, post);
   }

   @Override
   void sendLike(@Nullable Boolean newLikeValue, @NonNull Callback<Boolean> callback) {
      // This sends the same likeChannelContent call as channel comments. A null from the toggler
      // becomes false.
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
      resource.setHasCurrentUserLiked(userLike > 0);
   }

}
