/*
 * Builds the settings screen from fixed rows in its layout, each wired in initComponents to open a
 * page or to log out. Most rows go through bindRow, which ties a row view and an analytics event
 * to an index that createRowPage turns into a new page on each click. The account emails row
 * depends on the school from the model and is hidden when there is none.
 */
package com.jalladex.view.subpage.account.settings;

import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.help.HelpHomePage;
import com.jalladex.view.notifications.MainNotificationSettingsPage;
import com.jalladex.view.subpages.AccountEmailsPage;
import com.jalladex.view.subpages.LicensesPage;
import com.jalladex.view.subpages.PrivacySettingsPage;
import com.jalladex.view.subpages.TermsPage;

/**
 * The settings of the user's account, opened from the profile's settings button: account emails, privacy,
 * notifications, licences, the help center, the terms of use, and logging out.
 */
public class SettingsPage extends BackCloseSubPage {
	
	public SettingsPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.SETTINGS;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.settings;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_settings;
	}
	
	@Override
	protected void initComponents(View view) {
		View emailsRow = view.findViewById(R.id.subpage_settings_account_emails_row);
		// The school is read once here, and the click handler opens the emails page for this same
		// school object.
		final School school = controller.getModel().getSchoolStore().getSchool();
		if (school == null) {
			emailsRow.setVisibility(View.GONE);
		} else {
			emailsRow.setOnClickListener(new ClickActionListener(AnalyticsEvent.USER_PROFILE_MANAGE_EMAILS) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					openPage(new AccountEmailsPage(mainView, school));
					callback.runDefaultAction();
				}
			});
		}
		// The last argument indexes createRowPage: 0 privacy, 1 notifications, 2 licences, 3 help,
		// 4 terms. The calls and the switch must change together.
		bindRow(view, R.id.subpage_settings_privacy_row, AnalyticsEvent.PRIVACY_SETTINGS_BUTTON, 0);
		bindRow(view, R.id.subpage_settings_notifications_row, AnalyticsEvent.NOTIFICATIONS_BUTTON, 1);
		bindRow(view, R.id.subpage_settings_licenses_row, AnalyticsEvent.LICENSES_BUTTON, 2);
		bindRow(view, R.id.subpage_settings_help_row, AnalyticsEvent.HELP, 3);
		bindRow(view, R.id.subpage_settings_terms_row, AnalyticsEvent.ROW_SELECTION, 4);
		view.findViewById(R.id.subpage_settings_logout_row).setOnClickListener(new ClickActionListener(AnalyticsEvent.LOGOUT_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// The listener's default action runs before logout is called on the main activity.
				callback.runDefaultAction();
				controller.getMainActivity().logout();
			}
		});
	}
	
	/**
	 * The page is created only when the row is clicked, so each click opens a fresh page.
	 */
	private void bindRow(@NonNull View view, int id, @NonNull AnalyticsEvent event, final int row) {
		view.findViewById(id).setOnClickListener(new ClickActionListener(event) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				openPage(createRowPage(row));
				callback.runDefaultAction();
			}
		});
	}
	
	@NonNull
	private PageHost createRowPage(int row) {
		// Any index other than 0 to 3 falls to the terms page, so index 4 and any unmatched value
		// open TermsPage.
		switch (row) {
			case 0: return new PrivacySettingsPage(mainView);
			case 1: return new MainNotificationSettingsPage(mainView);
			case 2: return new LicensesPage(mainView);
			case 3: return new HelpHomePage(mainView);
			default: return new TermsPage(mainView);
		}
	}
}
