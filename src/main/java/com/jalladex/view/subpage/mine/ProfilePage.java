/*
 * Shows the user's profile through a ProfileHeaderView that initComponents creates and
 * initialises. The page refreshes that header when the current user, the client, the social groups
 * or the app configuration change. Its settings button opens SettingsPage. It reports
 * USER_FRIEND_REQUEST_ACCEPTED, paired with -2, as the notification this page counts as viewed.
 */
package com.jalladex.view.subpage.mine;

import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.NotificationHelper.NotificationType;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.NoAnimationSubPage;
import com.jalladex.view.subpage.account.settings.SettingsPage;

import app.feed.listener.EmptyFeedListener;

import java.util.List;

public final class ProfilePage extends NoAnimationSubPage {
	
	public ProfilePage(MainView mainView) { super(mainView); }

	@Override protected int getTitleStringResId() { return R.string.my_profile; }
	
	@Override
	public int getLayoutID() {
		return R.layout.page_profile;
	}
	
	@Override
	protected int getSoftInputMode() { return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN; }	
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.PROFILE;
	}
	
	@Override
	protected void actionSettingsButton(@NonNull ActionCallback callback) {
		openPage(new SettingsPage(mainView));
		callback.runDefaultAction();
	}

	/**
	 * Built in initComponents; the listeners registered there are the only callers of its refresh.
	 */
	private ProfileHeaderView profileHeader;
	
	@Override
	public void initComponents(final View view) {
		profileHeader = new ProfileHeaderView(mainView);
		profileHeader.init(view);
		

		addSessionManagerListener(new NoOpListener() {
			@Override
			public void onCurrentUserChanged() {
				profileHeader.refresh();
			}
		});
		
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onClientChanged() {
				profileHeader.refresh();
			}
			
			@Override
			public void onSocialGroupsChanged() {
				profileHeader.refresh();
			}
			
			// the app configuration changed: the rows of the pages the school has follow it
			@Override
			public void onAppConfigurationChanged() {
				profileHeader.refresh();
			}
		});
	
	}
	
	@Override
	protected void getViewedNotification(List<NonNullPair<NotificationType, Integer>> notifTypes) {
		// The list is filled in place by the caller's request; exactly one pair is added.
		notifTypes.add(new NonNullPair<NotificationType, Integer>(NotificationType.USER_FRIEND_REQUEST_ACCEPTED, -2));
	}
		
}
