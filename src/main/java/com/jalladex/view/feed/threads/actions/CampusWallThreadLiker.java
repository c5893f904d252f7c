/*
 * Maps LikeToggler's like state onto a campus wall thread's public likes and user_like fields and
 * sends the toggle to the server by thread id.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.utils.Callback;

public class CampusWallThreadLiker extends LikeToggler<CampusWallThread> {
   public CampusWallThreadLiker(@NonNull AppController app, @NonNull CampusWallThread resource) {
      super(app, resource);
   }

   @Override
   void sendLike(@Nullable Boolean newLikeValue, @NonNull Callback<Boolean> callback) {
      // The value is forwarded as is, so null rather than false reaches the API client when the
      // user unlikes.
      app.getApiClient().likeCampusWallThread(resource.id, newLikeValue, callback);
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
