/*
 * Implements every listener callback with an empty body, for use where a listener is required but
 * no reaction is wanted.
 */
package com.jalladex.controller.service.listener;

/**
 * Default no-op listener
 */
public class NoOpListener implements ControllerListener {
    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onChanged(int account, boolean isSync) {

    }
}
