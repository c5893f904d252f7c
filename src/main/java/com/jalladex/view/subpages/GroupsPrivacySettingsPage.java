/*
 * Builds a privacy page for the groups shown on the profile, with one toggle per social group of
 * the model's unread content. Each toggle is bound to its group's visibility and sends its own
 * change. The root toggle shows as on when at least one group is visible. Flipping the root sends
 * one visibility PUT per group and re-binds each toggle from the server's answer. The groups list
 * and the toggles list are parallel: index i of one matches index i of the other.
 */
package com.jalladex.view.subpages;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.notifications.OnOffOptionViews;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings tree of the groups shown on the user's profile: the root toggle shows or hides them all, a toggle
 * under it each group (PrivacySettingsPage.buildGroupPrivacyToggle).
 */
public class GroupsPrivacySettingsPage extends TreeSettingsPage {
	
	/**
	 * Read once, when the page is built. Later changes to the model's list are not picked up by
	 * this page.
	 */
	@NonNull private final List<SocialGroup> groups;
	/**
	 * Filled in initComponents in the same order as groups, because onToggled pairs the two lists
	 * by index.
	 */
	@NonNull private final List<OnOffOptionView> groupToggles = new ArrayList<>();
	
	public GroupsPrivacySettingsPage(@NonNull MainView mainView) {
		super(mainView);
		groups = controller.getModel().getUnreadContent().getSocialGroups();
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.PRIVACY_SETTINGS;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.groups_on_my_profile;
	}
	
	@Override
	protected void initComponents(View rootView) {
		super.initComponents(rootView);
		for (SocialGroup group : groups) {
			OnOffOptionView toggle = OnOffOptionViews.addOnOffOptionView(controller, childrenContainer, group.name);
			// The toggle gets the group's current state before its change listener is attached.
			PrivacySettingsPage.bindGroupPrivacy(group, toggle);
			toggle.setOnCheckedChangeListener(PrivacySettingsPage.buildGroupPrivacyToggle(controller, toggle, group));
			groupToggles.add(toggle);
		}
	}
	
	@Override
	protected boolean isToggleChecked() {
		// One visible group is enough to show the root as on. With no groups at all, the root
		// shows as off.
		for (SocialGroup group : groups) {
			if (group.is_membership_visible) {
				return true;
			}
		}
		return false;
	}
	
	/** Shows or hides every group, then their toggles follow. */
	@Override
	protected void onToggled(boolean isChecked) {
		for (int i = 0; i < groups.size(); i++) {
			final SocialGroup group = groups.get(i);
			final OnOffOptionView toggle = groupToggles.get(i);
			// Each group gets its own request, so some groups can change while others fail.
			controller.getApiClient().putSocialGroupMembershipVisibility(group.id, isChecked, new PutRequestCallBack<SocialGroup>() {
				@Override
				protected void requestResult(@Nullable final SocialGroup updated) {
					if (updated == null) {
						// A failed request leaves the group and its toggle as they were.
						return;
					}
					// The new value is written into the element of groups, which isToggleChecked
					// reads.
					group.is_membership_visible = updated.is_membership_visible;
					// The toggle is re-bound on the UI thread, since this result callback is not
					// tied to it.
					controller.getMainActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PrivacySettingsPage.bindGroupPrivacy(group, toggle);
						}
					});
				}
			});
		}
	}
}
