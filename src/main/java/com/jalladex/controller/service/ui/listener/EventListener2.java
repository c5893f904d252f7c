/*
 * Callbacks for connection, login, user, logout and visibility events.
 */
package com.jalladex.controller.service.ui.listener;

public interface EventListener2
{
	void onConnectionError(int errorCode, Object details);
	void onLoginStateChanged();
	void onUserChanged();
	void onNetworkError();
	void onCurrentUserChanged();
	void onLogout();
	void onVisibilityChanged(boolean isVisible);
}
