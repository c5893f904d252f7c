/*
 * Receives the outcome of a toggle request and moves it to the UI thread by posting a
 * ToggleResultRunnable with the response, which may be null.
 */
package com.jalladex.view.notifications;

import androidx.annotation.Nullable;

import com.jalladex.utils.ResultCallback;

class ToggleResultCallback extends ResultCallback {
       final OnOffToggleAction toggleAction;

        ToggleResultCallback(OnOffToggleAction toggleAction) {
            this.toggleAction = toggleAction;
        }

        @Override
        public void result(@Nullable final Object response) {
            toggleAction.controller.getMainActivity().runOnUiThread(new ToggleResultRunnable(this, response));
        }
    }
