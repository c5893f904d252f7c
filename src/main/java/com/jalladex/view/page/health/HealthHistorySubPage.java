/*
 * Reuses the form-response listing for assessment history, giving FormResponseSubPage its
 * analytics screen, title strings and a count limit; the package-private constructor means only
 * classes in this package can create it.
 */
package com.jalladex.view.page.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;
import com.jalladex.view.formresponse.FormResponseSubPage;

public class HealthHistorySubPage extends FormResponseSubPage {
	
	HealthHistorySubPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	@StringRes
	protected int getAllItemsTitleResId() {
		return R.string.all_history;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.HEALTH_HISTORY_LISTING;
	}
	
	@Override
	@StringRes
	protected int getEmptyTitleResId() {
		return R.string.assessment_history;
	}
	
	@Override
	@Nullable
	protected Integer getMaxItemCount() {
		return 1;
	}
	
	@Override
	@Nullable
	protected Integer getSpanCount() {
		return null;
	}
}
