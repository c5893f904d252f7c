/*
 * Applies a toggle result on the UI thread. The row's checked state comes from the response when
 * there is one, or from the original item when it is null. Only then is pending cleared, the row
 * re-enabled and each redraw callback run in order.
 */
package com.jalladex.view.notifications;

class ToggleResultRunnable implements Runnable {
    final ToggleResultCallback callback;
    final Object value;

    ToggleResultRunnable(ToggleResultCallback callback, Object value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        OnOffToggleAction toggleAction = callback.toggleAction;
        if (this.value == null) {
            // Resetting view values
            toggleAction.optionView.setChecked(toggleAction.handler.isChecked(toggleAction.item));
        } else {
            toggleAction.optionView.setChecked(toggleAction.handler.isChecked(value));
        }
        // Cleared after setChecked, so a checked change raised by that call is ignored by the
        // action.
        toggleAction.pending = false;
        toggleAction.optionView.setEnabled(true);
        for (Runnable run : toggleAction.callbacks) {
            run.run();
        }
    }
}
