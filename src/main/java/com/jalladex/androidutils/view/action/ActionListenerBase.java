/*
 * Shared state for the event-listener adapters in this package: a fixed action and a mutable
 * integer extra. Each subclass turns one Android event into a fresh ActionCallback through
 * createCallback. That callback reads the event view's style at event time and the extra as it
 * stands at that moment.
 */
package com.jalladex.androidutils.view.action;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.cache.item.Identifiable;

abstract class ActionListenerBase {

  // Final Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @NonNull
  final Identifiable action;

  // Non-Final Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Nullable
  Integer extraInt;

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  ActionListenerBase(@NonNull final Identifiable action) {
    this(action, null);
  }

  ActionListenerBase(@NonNull final Identifiable action, @Nullable final Integer extraInt) {
    this.action = action;
    this.extraInt = extraInt;
  }

  // Protected Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @NonNull
  final ActionCallback createCallback(final View view) {
    // Builds a new callback on every call, so the extra and the view style are snapshotted per
    // event rather than shared between events.
    return new ActionCallback(view, action, extraInt);
  }
}
