/*
 * Toggles a like optimistically. On the UI thread the current flag and count are saved, flipped
 * and written back, and the adapter is refreshed. Then the new value is sent to the server, and if
 * the callback reports failure the saved values are restored and the adapter refreshed again.
 * Subclasses provide only the field access and the API call.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.Callback;
import com.jalladex.view.socialgroup.thread.WallPostAdapter;

public abstract class LikeToggler<T extends AbstractResource> {
   @NonNull final AppController app;
   @NonNull final T resource;

   /**
    * These hold the values from before the last toggle, so revertLikeState can restore them if the
    * request fails.
    */
   private int savedUserLike = 0;
   private int savedLikes = 0;
   private boolean pendingLike = false;

   LikeToggler(@NonNull AppController app, @NonNull T resource) {
      this.app = app;
      this.resource = resource;
   }

   abstract void sendLike(@Nullable Boolean newLikeValue, @NonNull Callback<Boolean> callback);

   abstract int readUserLike();

   abstract int readLikes();

   abstract void writeUserLike(int userLike);

   abstract void writeLikes(int likes);

   @UiThread
   private void updateLikeState() {
      savedUserLike = readUserLike();
      savedLikes = readLikes();

      // Any value below 1 counts as not liked. With user like 0 and 5 likes, the result is 1 and
      // 6; with user like 1 and 6 likes, it is 0 and 5.
      int newUserLike = (savedUserLike < 1) ? 1 : 0;
      int newLikes = (savedUserLike < 1) ? savedLikes + 1 : savedLikes - 1;

      writeUserLike(newUserLike);
      writeLikes(newLikes);

      // This is true only when the count went up by one, that is, when the user was adding a like.
      pendingLike = (newLikes - savedLikes) == 1;
   }

   @UiThread
   private void revertLikeState() {
      writeUserLike(savedUserLike);
      writeLikes(savedLikes);
   }

   public final void toggleLike(@NonNull final WallPostAdapter adapter) {
      // The new like state is shown right away and restored if the request fails.
      app.getMainActivity().runOnUiThread(new Runnable() {
         @Override
         public void run() {
            updateLikeState();
            adapter.notifyDataSetChanged();
         }
      });

      // TRUE is sent for a new like and null for an unlike. A successful result leaves the new
      // state as it is.
      sendLike(pendingLike ? Boolean.TRUE : null, new Callback<Boolean>() {
         @Override
         public void result(@NonNull Boolean success) {
            if (Boolean.TRUE.equals(success)) return;
            app.getMainActivity().runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  revertLikeState();
                  adapter.notifyDataSetChanged();
               }
            });
         }
      });
   }
}
