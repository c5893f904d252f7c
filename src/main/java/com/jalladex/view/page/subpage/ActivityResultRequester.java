/*
 * Links a list dialog shown by the controller to a bitmap callback. startRequest records the
 * request code and callback, then shows the dialog. The listener registered on the page host in
 * the constructor forwards only events whose request type matches that code and that carry a
 * bitmap. Only one request is tracked at a time: a later startRequest replaces both the code and
 * the callback.
 */
package com.jalladex.view.page.subpage;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.ui.ViewUtils;

import com.jalladex.controller.mainactivity.listener.EmptyMainActivityListener;
import com.jalladex.controller.mainactivity.listener.MainActivityListener;
import com.jalladex.utils.Callback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;

public class ActivityResultRequester {
	
	private final AppController helper;
	
	@Nullable
	private Integer requestCode = null;
	
	@Nullable
	private Callback<Bitmap> callback;
	
	public ActivityResultRequester(@NonNull MainView mainView, @NonNull PageHost pageHost) {
		this.helper = mainView.getController();
		
		pageHost.addActivityListener(new EmptyMainActivityListener() {
			@Override
			public void onEvent(@NonNull MainActivityListener.ListenerEvent event) {
				if (requestCode == null) {
					return;
				}
				// Only results for the pending request are forwarded
				if (event.requestType != requestCode) {
					return;
				}
				
				// Events without a bitmap are dropped, so the callback is never given a null
				// bitmap here.
				if (event.bitmap == null) {
					return;
				}
				
				// The code and callback are not cleared afterwards, so later matching events also
				// reach the same callback.
				Callback.result(callback, event.bitmap);
			}
		});
	}
	
	public void startRequest(ViewUtils.ListDialogBuilder builder, int requestType, boolean requestReturnUri, @Nullable Callback<Bitmap> callback) {
		this.requestCode = requestType;
		this.callback = callback;
		// requestType doubles as the code the listener matches against.
		helper.showListDialog(builder, requestType, requestReturnUri);
	}
	
}
