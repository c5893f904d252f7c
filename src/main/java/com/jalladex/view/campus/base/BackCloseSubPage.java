/*
 * Both the back button and the close button close the sub-page first, and only then run the
 * callback's default action.
 */
package com.jalladex.view.campus.base;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.view.MainView;

public abstract class BackCloseSubPage extends PageHost{
	
	protected BackCloseSubPage(@NonNull MainView mainView) { super(mainView); }

	@Override
	protected void actionBackButton(@NonNull ActionCallback callback) {
		closeSubPage();
		callback.runDefaultAction();
	}
	
	@Override
	protected void actionCloseButton(@NonNull ActionCallback callback) {
		closeSubPage();
		callback.runDefaultAction();
	}

}
