/*
 * Configures the shared form-response listing as the my-form-responses screen, supplying the
 * analytics screen, two title strings and the layout values that FormResponseSubPage reads.
 */
package com.jalladex.view.formresponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;

public class MyFormResponsesSubPage extends FormResponseSubPage {
	
	public MyFormResponsesSubPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.MY_FORM_RESPONSES;
	}
	
	@Override
	@StringRes
	protected int getAllItemsTitleResId() {
		return R.string.all_responses;
	}
	
	@Override
	@StringRes
	protected int getEmptyTitleResId() {
		return R.string.my_form_responses;
	}
	
	@Override
	@Nullable
	protected Integer getMaxItemCount() {
		return null;
	}
	
	@Override
	@Nullable
	protected Integer getSpanCount() {
		return 1;
	}
}
