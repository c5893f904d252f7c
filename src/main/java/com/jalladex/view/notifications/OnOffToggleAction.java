/*
 * Handles a checked change on an on/off row: it disables the row, asks the handler to apply the
 * new value, and ignores further changes until the result comes back. The result arrives through
 * ToggleResultCallback and ToggleResultRunnable, which restore the row and clear pending.
 */
package com.jalladex.view.notifications;

import app.chat.AppController;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.CheckedChangeActionListener;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.utils.cache.item.Identifiable;

class OnOffToggleAction extends CheckedChangeActionListener {

    final OnOffOptionView optionView;
    final OnOffOptionViews.OnOffToggleHandler handler;
    final Object item;
    final AppController controller;
    final Runnable[] callbacks;
    /**
     * Set while a change is in flight; only ToggleResultRunnable clears it.
     */
    boolean pending = false;

    OnOffToggleAction(Identifiable eventType,
               OnOffOptionView onOffOptionView,
               OnOffOptionViews.OnOffToggleHandler toggleHandler,
               @NonNull Object item,
               AppController c,
               @NonNull Runnable[] redrawCallbacks) {
        super(eventType);
        this.optionView = onOffOptionView;
        this.handler = toggleHandler;
        this.item = item;
        this.controller = c;
        this.callbacks = redrawCallbacks;
    }

    @Override
    protected void onCheckedChangedImpl(CompoundButton buttonView, boolean value, ActionCallback actionCallback) {
        // Changes made while a request is pending are dropped. This includes any raised by
        // setChecked in ToggleResultRunnable, which runs before pending is cleared.
        if (pending)
            return;

        pending = true;
        this.optionView.setEnabled(false);

        handler.applyValue(handler.getKey(item), value, new ToggleResultCallback(this));
        // Runs the analytics action at once with 1 for on and 0 for off, before the result is
        // known.
        actionCallback.runActionWithExtra(value ? 1 : 0);
    }
}
