/*
 * Shows and edits the user's membership of one group: a visibility switch and a leave button.
 * initComponents wires the leave button and starts a load; refreshUIImpl fetches the group and, on
 * the UI thread, showGroupRun sets both controls and rewires the switch so each user toggle sends
 * a PUT. A failed load closes the page with its HTTP code.
 */
package com.jalladex.view.page.group;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

/** A store group's settings for the user: whether the membership shows to others, and leaving the group. */
public class StoreSettingsPage extends BackCloseSubPage {
	
	private final int groupId;
	
	private CompoundButton visibilitySwitch;
	private TextView leaveButton;
	
	public StoreSettingsPage(@NonNull MainView mainView, int groupId) {
		super(mainView);
		this.groupId = groupId;
	}
	
	@NonNull @Override public Screen getAnalyticsCurrentContext() {
		return Screen.SOCIAL_GROUP_SETTINGS;
	}
	
	@Override protected int getLayoutID() {
		return R.layout.subpage_store_settings;
	}
	
	@Override protected int getTitleStringResId() {
		return R.string.settings;
	}
	
	@Override protected void initComponents(View view) {
		visibilitySwitch = (CompoundButton) view.findViewById(R.id.subpage_store_settings_visibility_switch);
		leaveButton = (TextView) view.findViewById(R.id.subpage_store_settings_leave_button);
		// The switch stays disabled until the group loads and shows the user is a member.
		visibilitySwitch.setEnabled(false);
		leaveButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.LEAVE_GROUP) {
			@Override public void onClickImpl(View v, @NonNull ActionCallback callback) {
				setWaitViewVisible(true);
				controller.getApiClient().setSocialGroupMembership(groupId, false, new ResultCallback<Boolean>() {
					@Override public void result(@Nullable Boolean isMember) {
						setWaitViewVisible(false);
						// Only an explicit false counts as leaving: the model is refreshed and the
						// page closed, while null or true keeps the page open with the wait view
						// hidden.
						if (isMember != null && !isMember) {
							controller.getModel().refresh();
							closeSubPage();
						}
					}
				});
				// The click's action runs at once with the group id as extra, before the leave
				// request answers.
				callback.runActionWithExtra(groupId);
			}
		});
		refreshUI();
	}
	
	@Override protected void refreshUIImpl(@NonNull final Runnable onCompletion) {
		controller.getApiClient().getSocialGroup(groupId, new GetRequestCallBack<SocialGroup>() {
			@Override protected void requestResult(@Nullable final SocialGroup group, int httpErrorCode, String httpErrorMessage) {
				if (group == null) {
					closeSubPageWithHttpErrorCode(httpErrorCode);
					return;
				}
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override public void run() {
						showGroupRun(group);
						onCompletion.run();
					}
				});
			}
		});
	}
	
	private void showGroupRun(@NonNull SocialGroup group) {
		// The listener is removed before setChecked so showing the server's value doesn't send it
		// back as a PUT.
		visibilitySwitch.setOnCheckedChangeListener(null);
		visibilitySwitch.setChecked(group.is_membership_visible);
		// Non-members get a disabled switch and no leave button.
		visibilitySwitch.setEnabled(group.is_member);
		leaveButton.setVisibility(group.is_member ? View.VISIBLE : View.GONE);
		visibilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton button, final boolean visible) {
				controller.getApiClient().putSocialGroupMembershipVisibility(groupId, visible, new PutRequestCallBack<SocialGroup>() {
					@Override protected void requestResult(@Nullable final SocialGroup updated) {
						// A failed PUT reloads the group, so the switch goes back to the value the
						// server holds.
						if (updated == null) refreshUI();
					}
				});
			}
		});
	}
}
