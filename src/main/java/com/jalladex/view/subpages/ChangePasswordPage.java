/*
 * Checks the new password locally, then sends it together with the current one. On success the
 * returned user replaces the session's current user and the page closes; on failure a dialog
 * explains why.
 */
package com.jalladex.view.subpages;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import app.ui.ViewUtils;

/**
 * Changes the user's password: the current one, the new one twice. The header's validate button sends it.
 */
public class ChangePasswordPage extends BackCloseSubPage {
	
	/** The shortest password accepted. */
	static final int MIN_PASSWORD_LENGTH = 6;
	
	private EditText currentPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	
	public ChangePasswordPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.CHANGE_PASSWORD;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.change_password;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_change_password;
	}
	
	@Override
	protected void initComponents(View view) {
		currentPassword = view.findViewById(R.id.subpage_change_password_current_edittext);
		newPassword = view.findViewById(R.id.subpage_change_password_new_edittext);
		confirmPassword = view.findViewById(R.id.subpage_change_password_confirm_edittext);
	}
	
	@Override
	protected void actionValidateButton(@NonNull final ActionCallback callback) {
		// The current password is sent as typed, with no local check; the server decides whether
		// it is right.
		String current = currentPassword.getText().toString();
		String password = newPassword.getText().toString();
		// Length is checked before matching: a 5-character new password is refused even if both
		// fields agree, and nothing is sent in either case.
		if (password.length() < MIN_PASSWORD_LENGTH) {
			showMessage(R.string.password_too_short);
			return;
		}
		// Compared exactly, so a trailing space in one field counts as a mismatch.
		if (!password.equals(confirmPassword.getText().toString())) {
			showMessage(R.string.passwords_do_not_match);
			return;
		}
		setWaitViewVisible(true);
		controller.getApiClient().putUserPassword(password, current, new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int httpErrorCode, String error) {
				setWaitViewVisible(false);
				if (user == null) {
					// 401 and 403 are read as a wrong current password; any other failure gets the
					// generic message.
					showMessage(httpErrorCode == 401 || httpErrorCode == 403 ? R.string.wrong_current_password : R.string.generic_api_failure_message);
				} else {
					// The returned user replaces the session's copy before the page closes.
					controller.getSessionManager().setCurrentUser(user);
					ViewUtils.showShortToastOnUiThread(controller.getMainActivity(), R.string.password_changed);
					closeSubPage();
					// The analytics callback runs only on success, so a refused or failed change
					// never reports it.
					callback.runDefaultAction();
				}
			}
		});
	}
	
	/**
	 * Shows the message in a dialog, whichever thread calls it.
	 */
	private void showMessage(int messageRes) {
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity()).setRichMessageRes(messageRes));
	}
}
