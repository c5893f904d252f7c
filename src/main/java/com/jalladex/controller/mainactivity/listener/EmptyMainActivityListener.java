/*
 * Implements MainActivityListener with empty bodies, so both callbacks do nothing.
 */
package com.jalladex.controller.mainactivity.listener;

import androidx.annotation.NonNull;

public class EmptyMainActivityListener implements MainActivityListener {
    @Override public void onActiveChanged(boolean isActive) {}
    @Override public void onEvent(@NonNull ListenerEvent event) {}
}
