/*
 * Asks the student for the username and password of an integration's academic account, using the
 * integration's own prompt and hints where it gives them. The sign-in button and the validate
 * action both run signIn, and the answered flag makes sure the subclass hears a single result: the
 * credentials, or null once the page is killed without them.
 */
package com.jalladex.view.login.integration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.integration.IntegrationCredentials;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

/**
 * Asks the student for the username and password of the integration's academic account. The credentials, or null
 * when the student leaves, go to {@link #onCredentialsResult}, once.
 */
public abstract class AcademicAccountAuthPage extends BackCloseSubPage {
	
	@NonNull private final IntegrationData integrationData;
	/**
	 * Set by the first answer; later calls to answer, such as kill after a sign-in, do nothing.
	 */
	private boolean answered = false;
	
	private EditText usernameEditText;
	private EditText passwordEditText;
	
	public AcademicAccountAuthPage(@NonNull MainView mainView, @NonNull IntegrationData integrationData) {
		super(mainView);
		this.integrationData = integrationData;
	}
	
	public abstract void onCredentialsResult(@Nullable IntegrationCredentials result);
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.INTEGRATION_AUTH;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_academic_account_auth;
	}
	
	@Override
	protected String getTitleString() {
		return integrationData.integration_short_name;
	}
	
	@Override
	protected void initComponents(View view) {
		TextView promptText = view.findViewById(R.id.subpage_academic_account_auth_prompt_text);
		String prompt = integrationData.app_add_account_prompt_text;
		promptText.setText(prompt);
		// An empty prompt hides the text view instead of leaving blank space.
		promptText.setVisibility(CoreUtils.isEmpty(prompt) ? View.GONE : View.VISIBLE);
		
		usernameEditText = view.findViewById(R.id.subpage_academic_account_auth_username_edittext);
		// Without a prompt from the integration, the layout's own hint stays.
		if (!CoreUtils.isEmpty(integrationData.app_username_prompt)) {
			usernameEditText.setHint(integrationData.app_username_prompt);
		}
		passwordEditText = view.findViewById(R.id.subpage_academic_account_auth_password_edittext);
		if (!CoreUtils.isEmpty(integrationData.app_credential_prompt_text)) {
			passwordEditText.setHint(integrationData.app_credential_prompt_text);
		}
		
		view.findViewById(R.id.subpage_academic_account_auth_sign_in_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.INTEGRATION_SIGN_IN) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				signIn();
				callback.runDefaultAction();
			}
		});
	}
	
	private void signIn() {
		// The username is trimmed but the password is not, so spaces in a password are kept.
		String username = usernameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString();
		// Checks stop at the first empty field, and neither case answers or closes the page.
		if (CoreUtils.isEmpty(username)) {
			usernameEditText.setError(controller.getMainActivity().getString(R.string.integration_username_required));
			return;
		}
		if (CoreUtils.isEmpty(password)) {
			passwordEditText.setError(controller.getMainActivity().getString(R.string.integration_password_required));
			return;
		}
		// Answers before closing: if closing kills the page, the null that kill sends is dropped
		// because answered is already set.
		answer(new IntegrationCredentials(username, password));
		closeSubPage();
	}
	
	private void answer(@Nullable IntegrationCredentials credentials) {
		if (!answered) {
			answered = true;
			onCredentialsResult(credentials);
		}
	}
	
	@Override
	protected void actionValidateButton(@NonNull ActionCallback callback) {
		signIn();
		callback.runDefaultAction();
	}
	
	@Override
	public void kill() {
		super.kill();
		// Runs on every kill; the null reaches the subclass only when no credentials were sent
		// before.
		answer(null);
	}
}
