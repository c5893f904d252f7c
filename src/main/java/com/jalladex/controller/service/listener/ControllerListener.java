package com.jalladex.controller.service.listener;

/**
 * Listens to updates from modules and controllers
 */
public interface ControllerListener {
    void onRefresh();

    void onReset();

    void onChanged(int account, boolean isSync);
}
