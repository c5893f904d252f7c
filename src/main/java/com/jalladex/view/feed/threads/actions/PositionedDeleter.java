/*
 * Extends the resource deleter with a list position that is set once at construction. The delete
 * flow itself is inherited unchanged.
 */
package com.jalladex.view.feed.threads.actions;

import app.chat.AppController;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;

abstract class PositionedDeleter<T extends AbstractResource> extends ResourceDeleter<T> {
   final int position;

   PositionedDeleter(@NonNull AppController app, @NonNull T resource, int position) {
      super(app, resource);
      this.position = position;
   }
}
