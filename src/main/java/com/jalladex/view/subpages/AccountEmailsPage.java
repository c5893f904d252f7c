/*
 * Shows the signed-in user's primary and secondary email addresses in a list, marking each as
 * verified or not and as matching the school's official suffixes, and lets the user remove a
 * secondary address after a confirmation dialog. initComponents sets up the add-school-email
 * button, the list adapter and a session listener, then calls refreshUI, while refreshUIRun
 * rebuilds the rows from the current user. viewAdded asks the API for the current user by id. The
 * static getVerifiedEmail uses the same suffix test outside the page to find a verified school
 * address.
 */
package com.jalladex.view.subpages;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.subresource.UserSecondaryEmail;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBUserAccountEmail;

import app.chat.AppController;
import app.ui.ViewUtils;

import java.util.List;

public class AccountEmailsPage extends BackCloseSubPage {
	
	/**
	 * School passed in at construction, used for the suffix test on each row; the add button
	 * instead reads the store's current school in initComponents.
	 */
	@NonNull
	private final School school;
	/**
	 * Created in initComponents, so refreshUIRun relies on initComponents having run first.
	 */
	private UIBlockListAdapter emailAdapter;
	
	public AccountEmailsPage(@NonNull MainView parentView, @NonNull School school) {
		super(parentView);
		this.school = school;
	}
	
	@Nullable
	public static String getVerifiedEmail(@NonNull AppController controller) {
		final School school = controller.getModel().getSchoolStore().getSchool();
		final User user = controller.getSessionManager().getCurrentUser();
		if (school != null && user != null) {
			if (isSchoolEmail(school, user.email) && user.primary_email_verified) {
				return user.email;
			}
			
			// Secondaries are checked in list order and the first match wins.
			for (final UserSecondaryEmail secondary : user.secondary_emails) {
				// status 1: verified
				if (isSchoolEmail(school, secondary.secondary_email) && secondary.status == 1) {
					return secondary.secondary_email;
				}
			}
		}
		return null;
	}
	
	/**
	 * Any address counts as a school email when there is no school or the school lists no
	 * suffixes. Otherwise an empty email is false and the test is a case-insensitive endsWith
	 * against each suffix.
	 */
	private static boolean isSchoolEmail(@Nullable final School school, @Nullable final String email) {
		if (school == null) {
			return true;
		}
		
		final List<String> suffixes = school.official_email_suffixes;
		
		// This check comes before the empty-email check, so an empty email still yields true when
		// the school has no suffixes.
		if (suffixes.isEmpty()) {
			return true;
		}
		
		if (CoreUtils.isEmpty(email)) {
			return false;
		}
		
		for (final String suffix : suffixes) {
			if (CoreUtils.toLowerCaseLocale(email).endsWith(CoreUtils.toLowerCaseLocale(suffix))) {
				return true;
			}
		}
		
		return false;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.USER_ACCOUNT_EMAILS;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.account_email_addresses;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_user_account_emails;
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void initComponents(final View pageView) {
		final ListView listView = pageView.findViewById(R.id.subpage_user_account_emails_listview);
		
		final School currentSchool = controller.getModel().getSchoolStore().getSchool();
		
		final REButton addSchoolEmailButton = pageView.findViewById(R.id.subpage_user_account_emails_add_school_email_button);
		// Hidden when there is no school or no suffixes, because the domain picker would have
		// nothing to offer.
		if (currentSchool == null || currentSchool.official_email_suffixes.isEmpty()) {
			addSchoolEmailButton.setVisibility(View.GONE);
		}
		else {
			addSchoolEmailButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.ADD_EMAIL) {
				@Override
				public void onClickImpl(final View view, @NonNull final ActionCallback callback) {
					openEmailDomainPicker(currentSchool.official_email_suffixes);
					callback.runDefaultAction();
				}
			});
		}
		
		// The adapter takes two row types, section titles and email rows. Whole-row clicks are
		// disabled, so removal goes only through each secondary row's own listener.
		emailAdapter = new UIBlockListAdapter(controller.getMainActivity(), UIBListSectionTitle.Params.class, UIBUserAccountEmail.Params.class) {
			@Override
			protected boolean isRowClickable(final int position) {
				return false;
			}
		};
		listView.setAdapter(emailAdapter);
		
		// Both a change of current user and a change in session readiness rebuild the list.
		addSessionManagerListener(new NoOpListener() {
			@Override
			public void onCurrentUserChanged() {
				refreshUI();
			}
			
			@Override
			public void onVisibilityChanged(final boolean isSessionManagerReady) {
				refreshUI();
			}
		});
		
		refreshUI();
	}
	
	private void openEmailDomainPicker(final List<String> emailDomains) {
		if (emailDomains.isEmpty()) {
			return;
		}
		openPage(new EmailDomainPage(mainView, emailDomains));
	}
	
	@Override
	protected void refreshUIRun() {
		// The wait view stays visible while the session manager reports holders.
		setWaitViewVisible(controller.getSessionManager().hasHolders());
		final User user = controller.getSessionManager().getCurrentUser();
		
		// Clearing first keeps repeated refreshes from duplicating rows; with no user the list
		// stays empty.
		emailAdapter.clear();
		
		if (user != null) {
			emailAdapter.notifyDataSetChanged();
			
			//User's email
			
			emailAdapter.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.primary_email));
			// The primary row gets no click listener, so the primary address cannot be removed
			// from this page.
			emailAdapter.add(new UIBUserAccountEmail.Params(controller.getMainActivity()).setEmail(user.email).setVerifiedEmail(user.primary_email_verified).setSchoolOfficialEmail(isSchoolEmail(school, user.email)));
			
			//User's secondary emails
			
			if (!user.secondary_emails.isEmpty()) {
				// The secondary section title is added only when at least one secondary exists.
				emailAdapter.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.secondary_emails));
				for (final UserSecondaryEmail secondaryEmail : user.secondary_emails) {
					// Status 1 marks a secondary as verified, the same rule getVerifiedEmail
					// applies.
					emailAdapter.add(new UIBUserAccountEmail.Params(controller.getMainActivity()).setEmail(secondaryEmail.secondary_email).setVerifiedEmail(secondaryEmail.status == 1).setSchoolOfficialEmail(isSchoolEmail(school, secondaryEmail.secondary_email)).setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
						@Override
						public void onClickImpl(final View view, @NonNull final ActionCallback callback) {
							ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity()).setRichMessageRes(R.string.remove_email_confirmation_question).setOkTextRes(R.string.remove).setNeutralTextRes(R.string.no).setOkRunnable(new Runnable() {
								@Override
								public void run() {
									// The removal request is sent only when the user confirms; the
									// neutral "no" button does nothing.
									controller.getApiClient().putCurrentUserSecondaryEmailRemove(secondaryEmail.secondary_email);
								}
							}));
							// Runs as soon as the dialog is shown, not after the user answers it.
							callback.runDefaultAction();
						}
					}));
				}
			}
		}
		
		emailAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		// The null second argument means no result is handled here.
		controller.getApiClient().getUserFromId(controller.getSessionManager().getCurrentUserId(), null);
	}
}
