/*
 * Passes each listener callback on to every listener held in the inherited registry, so one object
 * can stand in wherever a single ControllerListener is expected. Listeners are called in the order
 * getListeners returns them, each receiving the same account and sync arguments.
 */
package com.jalladex.controller.service.listener;

import com.jalladex.utils.ListenerRegistry;

import java.util.List;

/**
 * Composite listener
 */
public class CompositeListener extends ListenerRegistry<ControllerListener> implements ControllerListener {
    @Override
    public void onRefresh() {
        List<ControllerListener> listeners = getListeners();
        for (ControllerListener l : listeners) {
            l.onRefresh();
        }
    }

    @Override
    public void onReset() {
        List<ControllerListener> listeners = getListeners();
        for (ControllerListener l : listeners) {
            l.onReset();
        }
    }

    @Override
    public void onChanged(int account, boolean isSync) {
        List<ControllerListener> listeners = getListeners();
        for (ControllerListener l : listeners) {
            l.onChanged(account, isSync);
        }
    }
}
