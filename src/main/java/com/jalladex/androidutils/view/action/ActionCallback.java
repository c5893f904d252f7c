/*
 * Binds a view, an action and an optional integer extra, and applies view styles through
 * ViewStyleController. The view's style is read once, at construction, and passed as the old
 * context on every later run call. All three convenience runners go through runActionInContext
 * with a null context.
 */
package com.jalladex.androidutils.view.action;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.utils.cache.item.Identifiable;
import com.jalladex.utils.cache.item.Indexed;

public final class ActionCallback {

  // Private Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  private final View view;
  private final Indexed context;
  private final Identifiable action;
  private final Integer extraInt;

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public ActionCallback(@NonNull final View view, final Identifiable action, final Integer extraInt) {
    this.view = view;
    // The style is captured here, once. If the view's style changes after this callback is built,
    // later runs still pass this earlier value.
    this.context = ViewStyleController.getViewStyle(view);
    this.action = action;
    this.extraInt = extraInt;
  }

  // Public Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public final void runDefaultAction() {
    runActionInContext(action, null, null); // Applying style using default context and extraIndex.
  }

  public final void runAction(final Identifiable action) {
    runActionInContext(action, null, null); // Applying style using default context and extraIndex.
  }

  public void runActionInContext(@NonNull final Identifiable action, @Nullable final Indexed context, @Nullable final Integer extraIndex) {
    // A null extraIndex falls back to the constructor's extraInt. For example, built with extraInt
    // 3, runDefaultAction passes 3, while runActionWithExtra(5) passes 5.
    ViewStyleController.applyViewStyle(view, this.context, action, context, extraIndex == null ? extraInt : extraIndex);
  }

  public final void runActionWithExtra(final Integer extra) {
    runActionInContext(action, null, extra); // Applying style using default context and provided extraIndex.
  }
}
