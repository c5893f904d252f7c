/*
 * Signs the user in with email and password for a school. There is a plain login from the welcome
 * page, and a blocking one required by a school or a persona. Each factory sets an optional school
 * group id, an optional school and the blocking flag. login validates the fields, works out the
 * group and school, and starts the connection. The outcome comes back only through the session
 * manager listener. An error shows a message and re-enables the button; a connected state closes
 * the page. Backing out of a blocking login clears the chosen persona and returns to the welcome
 * page.
 */
package com.jalladex.view.subpages.login.blocking;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolGroup;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.welcome.WelcomePage;

/**
 * The login page: email and password, for the school chosen on the welcome. Opened from the welcome's login
 * button, and in front of everything when the school or the chosen persona requires a login (it blocks the
 * app until the user logs in); closed once the session is connected.
 */
public class BlockingPage extends BackCloseSubPage {
	
	/**
	 * When null, login takes the first sandbox or production group of the stored client instead.
	 */
	@Nullable private final Integer schoolGroupId;
	/**
	 * When null, the school in the school store is used, both for the displayed name and for the
	 * login.
	 */
	@Nullable private final School school;
	/**
	 * Changes only what the back button does; the login itself is the same in both modes.
	 */
	private final boolean blocking;
	
	private EditText emailField;
	private EditText passwordField;
	private TextView errorText;
	private View loginButton;
	private View loginProgress;
	
	private BlockingPage(@NonNull MainView mainView, @Nullable Integer schoolGroupId, @Nullable School school, boolean blocking) {
		super(mainView);
		this.schoolGroupId = schoolGroupId;
		this.school = school;
		this.blocking = blocking;
	}
	
	/** The login the user asks for from the welcome. */
	public static void openLogin(@NonNull MainView mainView) {
		// A plain login: no preset group or school, and backing out simply closes the page.
		mainView.openPage(new BlockingPage(mainView, null, null, false));
	}
	
	/** The school's only persona requires a login. */
	public static void openForSchool(@NonNull MainView mainView, int schoolGroupId, @NonNull School school) {
		// Both the group and the school are fixed by the caller, so login does not look them up.
		mainView.openPage(new BlockingPage(mainView, schoolGroupId, school, true));
	}
	
	/** The persona the user chose requires a login. */
	public static void openForPersona(@NonNull MainView mainView) {
		mainView.openPage(new BlockingPage(mainView, null, null, true));
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() { return Screen.LOGIN_PAGE; }
	
	@Override
	protected int getTitleStringResId() { return R.string.log_in; }
	
	@Override
	protected int getLayoutID() { return R.layout.subpage_login_blocking; }
	
	@Override
	public boolean isFullScreen() { return true; }
	
	@Override
	protected void initComponents(View v) {
		
		TextView schoolName = v.findViewById(R.id.subpage_login_blocking_school_name_textview);
		School shownSchool = getSchool();
		// Shows an empty name when neither the constructor nor the school store gives a school.
		schoolName.setText(shownSchool != null ? shownSchool.name : "");
		
		emailField    = v.findViewById(R.id.subpage_login_blocking_email_edittext);
		passwordField = v.findViewById(R.id.subpage_login_blocking_password_edittext);
		errorText     = v.findViewById(R.id.subpage_login_blocking_error_textview);
		loginProgress = v.findViewById(R.id.subpage_login_blocking_progressbar);
		
		loginButton = v.findViewById(R.id.subpage_login_blocking_login_button);
		loginButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.SIGN_IN_BUTTON) {
			@Override
			public void onClickImpl(View view, @NonNull ActionCallback callback) {
				login();
				callback.runDefaultAction();
			}
		});
		
		addSessionManagerListener(new NoOpListener() {
			
			@Override
			public void onConnectionError(final int errorCode, Object details) {
				// Only the bad-credentials code gets its own message; every other session error
				// shows the generic failure text.
				showError(errorCode == SLMAPICallBack.SessionErrorCodes.BAD_CREDENTIALS
						? R.string.login_wrong_credentials
						: R.string.login_failed);
			}
			
			@Override
			public void onNetworkError() {
				showError(R.string.network_error);
			}
			
			@Override
			public void onLoginStateChanged() {
				// States other than connected and not connected leave the button and progress bar
				// as they are.
				byte state = controller.getSessionManager().getSessionState();
				if (state == SLMAPICallBack.ConnectionState.CONNECTED) {
					// Skipped if the page is already killed, so a late state change does not close
					// it a second time.
					if (!isKilled()) closeSubPage();
				} else if (state == SLMAPICallBack.ConnectionState.NOT_CONNECTED) {
					setLoggingIn(false);
				}
			}
		});
	}
	
	@Nullable
	private School getSchool() {
		return school != null ? school : controller.getModel().getSchoolStore().getSchool();
	}
	
	private void login() {
		// The email is trimmed but the password is not, so spaces in a password are kept. An email
		// of only spaces counts as missing.
		String email = emailField.getText().toString().trim();
		String password = passwordField.getText().toString();
		if (CoreUtils.isEmpty(email) || CoreUtils.isEmpty(password)) {
			showError(R.string.login_missing_credentials);
			return;
		}
		
		// An explicit group id wins. Otherwise the sandbox setting picks which of the client's
		// groups to use. The id stays null if there is no client or no such group.
		Integer groupId = schoolGroupId;
		Client client = controller.getModel().getSchoolStore().getClient();
		if (groupId == null && client != null) {
			SchoolGroup group = controller.getSettings().hasSandboxClient() ? client.getFirstSandboxSchoolGroup() : client.getFirstProdSchoolGroup();
			if (group != null) groupId = group.id;
		}
		School loginSchool = getSchool();
		
		errorText.setVisibility(View.GONE);
		// The button is disabled before connecting; connect returns nothing here, and the listener
		// above ends this state.
		setLoggingIn(true);
		controller.getApiClient().connect(groupId, loginSchool == null ? null : loginSchool.id,
				controller.getSettings().getSelectedSchoolPersonaId(), email, password);
	}
	
	private void setLoggingIn(final boolean loggingIn) {
		// Posted to the UI thread, because the session listener calls this method as well.
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginButton.setEnabled(!loggingIn);
				loginProgress.setVisibility(loggingIn ? View.VISIBLE : View.GONE);
			}
		});
	}
	
	private void showError(@StringRes final int messageRes) {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				errorText.setText(messageRes);
				errorText.setVisibility(View.VISIBLE);
				// An error also ends the logging-in state, so the user can try again.
				loginButton.setEnabled(true);
				loginProgress.setVisibility(View.GONE);
			}
		});
	}
	
	/** A blocking login leaves to the welcome, where the user may choose another school or persona. */
	@Override
	protected void actionBackButton(@NonNull ActionCallback callback) {
		// Runs before the default back action, so a new welcome page is already open when this
		// page closes.
		leave();
		super.actionBackButton(callback);
	}
	
	private void leave() {
		if (!blocking) return;
		// Clears the persona so the user chooses again on the welcome page.
		controller.getSettings().setSelectedSchoolPersona(null);
		// A welcome page is opened only if the page manager holds none, so a second one is never
		// stacked.
		if (mainView.getPageManager().getPage(WelcomePage.class) == null) {
			mainView.openPage(new WelcomePage(mainView));
		}
	}
}
