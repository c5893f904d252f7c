/*
 * Fetches the user's health pass each time the page refreshes and shows whether it grants access
 * and until when. A failed fetch closes the page with its HTTP code; otherwise the texts are bound
 * on the UI thread before the wait view hides and the completion runs.
 */
package com.jalladex.view.page.health;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.HealthPass;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import java.text.DateFormat;
import java.util.Date;

/**
 * The user's campus health pass: whether it grants access to the campus (state 1) and until when.
 */
public class HealthPassSubPage extends BackCloseSubPage {
	
	private TextView stateText;
	private TextView validUntilText;
	
	public HealthPassSubPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.HEALTH_PASS;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.my_campus_pass;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_health_pass;
	}
	
	@Override
	protected void initComponents(View view) {
		stateText = view.findViewById(R.id.subpage_health_pass_state_textview);
		validUntilText = view.findViewById(R.id.subpage_health_pass_valid_until_textview);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onDone) {
		setWaitViewVisible(true);
		controller.getApiClient().getHealthPass(new GetRequestCallBack<HealthPass>() {
			@Override
			protected void requestResult(@Nullable final HealthPass pass, final int httpErrorCode, String error) {
				if (pass == null) {
					closeSubPageWithHttpErrorCode(httpErrorCode);
					return;
				}
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bindPass(pass);
						setWaitViewVisible(false);
						onDone.run();
					}
				});
			}
		});
	}
	
	private void bindPass(@NonNull HealthPass pass) {
		// Access needs state 1 and either a negative valid_until_epoch, which skips the time
		// check, or an end still ahead. The epoch is in seconds and multiplying by 1000L makes a
		// long in milliseconds, so 1000 becomes 1,000,000 before it is compared with the current
		// time.
		boolean valid = pass.state == 1 && (pass.valid_until_epoch < 0 || pass.valid_until_epoch * 1000L > System.currentTimeMillis());
		stateText.setText(valid ? R.string.health_pass_access_granted : R.string.health_pass_access_denied);
		// The end time shows only for a granted pass that has one, formatted in the device's
		// default locale with a medium date and short time; in every other case the line is
		// hidden.
		if (valid && pass.valid_until_epoch >= 0) {
			validUntilText.setText(controller.getMainActivity().getString(R.string.health_pass_valid_until_x,
					DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(pass.valid_until_epoch * 1000L))));
			validUntilText.setVisibility(View.VISIBLE);
		} else {
			validUntilText.setVisibility(View.GONE);
		}
	}
}
