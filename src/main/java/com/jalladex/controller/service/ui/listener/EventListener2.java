package com.jalladex.controller.service.ui.listener;

public interface EventListener2
{
	void onUpdate(int height, Object data);
	void onStart();
	void onRefresh();
	void onPause();
	void onLoadStarted();
	void onLoadFinished();
	void onVisibilityChanged(boolean isVisible);
}
