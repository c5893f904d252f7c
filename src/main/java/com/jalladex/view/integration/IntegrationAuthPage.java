/*
 * Shows the academic account linked to an integration, with its username and the text of its last
 * successful sync, and offers to sync again or unlink the account. Syncing goes through
 * IntegrationConfigPage.confirmAndSync; unlinking asks for confirmation first.
 */
package com.jalladex.view.integration;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import app.ui.ViewUtils;

/**
 * The academic account linked to an integration: its username and last sync; sync it again, or unlink it.
 */
class IntegrationAuthPage extends BackCloseSubPage {
	
	@NonNull private final IntegrationManager service;
	@NonNull private final IntegrationData integrationData;
	/**
	 * Used only for its username.
	 */
	@NonNull private final AcademicAccount account;
	
	IntegrationAuthPage(@NonNull MainView mainView, @NonNull IntegrationManager service, @NonNull IntegrationData integrationData, @NonNull AcademicAccount account) {
		super(mainView);
		this.service = service;
		this.integrationData = integrationData;
		this.account = account;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.INTEGRATION_AUTH;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_integration_auth;
	}
	
	@Override
	protected String getTitleString() {
		return integrationData.integration_short_name;
	}
	
	/**
	 * Both texts are read once, when the view is built, so they show the values of that moment.
	 */
	@Override
	protected void initComponents(View view) {
		((TextView) view.findViewById(R.id.subpage_integration_auth_username_text)).setText(account.username);
		((TextView) view.findViewById(R.id.subpage_integration_auth_last_sync_text)).setText(
				controller.getMainActivity().getString(R.string.last_sync_x, service.getLastSyncSuccessText()));
		
		view.findViewById(R.id.subpage_integration_auth_sync_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.SYNC_NOW) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				IntegrationConfigPage.confirmAndSync(controller, IntegrationAuthPage.this, service, integrationData, null);
				callback.runDefaultAction();
			}
		});
		view.findViewById(R.id.subpage_integration_auth_unlink_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.UNBIND_INTEGRATION) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// Nothing changes unless the user confirms; Cancel runs nothing.
				ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
						.setRichMessage(controller.getMainActivity().getString(R.string.unlink_account_question, integrationData.integration_short_name))
						.setOkTextRes(R.string.yes)
						.setCancelTextRes(R.string.cancel)
						.setOkRunnable(new Runnable() {
							@Override
							public void run() {
								// Deletes the account, then closes this page, which would
								// otherwise show an account that is gone.
								service.deleteAccount();
								closeSubPage();
							}
						}));
				callback.runDefaultAction();
			}
		});
	}
}
