/*
 * Shows the community page, with the campus wall drawn by CampusWallView, and a channels button.
 * The page passes itself to the wall as its WallPageConfig and keeps the interface's default
 * getCategoryId. The channels button fetches the user's channels from the API and puts them in one
 * dialog list together with the channel invitations held in the model's unread content. The index
 * the user picks either opens a ChannelWallPage or leads to the accept or decline dialog. An
 * answer to an invitation goes to the API, and only an HTTP 200 reply triggers the reload of
 * channels and membership requests.
 */
package com.jalladex.view.page.social.wall;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.NoAnimationSubPage;
import com.jalladex.view.feed.threads.CampusWallView;

import java.util.List;

/**
 * The community tab: the campus wall, the channels the user is a member of and the invitations to channels.
 */
public class CommunityWallPage extends NoAnimationSubPage implements WallPageConfig {
	
	/**
	 * Set in initComponents and null before then, which is why viewAdded checks it.
	 */
	@Nullable private CampusWallView wallView;
	
	public CommunityWallPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.page_community_wall;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.community;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.COMMUNITY;
	}
	
	@Override
	protected void initComponents(View view) {
		// The wall reads its settings from this page through WallPageConfig.
		wallView = new CampusWallView(controller, mainView, this, view);
		view.findViewById(R.id.page_community_wall_channels_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				showChannels();
				callback.runDefaultAction();
			}
		});
	}
	
	@Override
	public void viewAdded() {
		// The parent's handling runs first, then the wall reloads on every viewAdded call.
		super.viewAdded();
		if (wallView != null) {
			wallView.refresh();
		}
	}
	
	/** The user's channels, then the invitations to channels; the channel picked opens, the invitation picked is answered. */
	private void showChannels() {
		controller.getApiClient().getUserChannels(new GetRequestCallBack<ResourcesListResource<Channel>>() {
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<Channel> result, int httpCode, String message) {
				// On a failed request, only the HTTP error message is shown and no dialog opens.
				if (result == null) {
					controller.showHttpErrorMessage(httpCode);
					return;
				}
				final List<Channel> channels = result.resourcesList;
				final List<ChannelMembershipRequest> invites = controller.getModel().getUnreadContent().getChannelInvites();
				// Channels take the first indexes and invitations follow. Example: 3 channels and
				// 2 invitations give 5 names, where indexes 0 to 2 are channels and 3 to 4 are
				// invitations.
				final CharSequence[] names = new CharSequence[channels.size() + invites.size()];
				for (int i = 0; i < channels.size(); i++) {
					names[i] = channels.get(i).name;
				}
				for (int i = 0; i < invites.size(); i++) {
					names[channels.size() + i] = controller.getMainActivity().getString(R.string.channel_invitation_x, invites.get(i).channel_name);
				}
				// AlertDialog has to be built on the UI thread; runOnUiThread runs the block at
				// once when the call is already on it.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(controller.getMainActivity())
								.setTitle(R.string.channels)
								.setItems(names, (dialog, which) -> {
									if (which < channels.size()) {
										openPage(new ChannelWallPage(mainView, channels.get(which)));
									} else {
										// Example: with 3 channels, which = 4 gives
										// invites.get(1).
										answerInvite(invites.get(which - channels.size()));
									}
								})
								.show();
					}
				});
			}
		});
	}
	
	/** Accepts (the user joins the channel) or declines the invitation; the channels and invitations load again. */
	private void answerInvite(@NonNull final ChannelMembershipRequest invite) {
		// Accept is the OK button and carries the JOIN_CHANNEL action; Decline is the neutral
		// button. Each sends the answer through respondToInvite.
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
				.setRichMessage(controller.getMainActivity().getString(R.string.join_channel_x_question, invite.channel_name))
				.setOkLabel(controller.getMainActivity().getString(R.string.accept)).setOkAction(AnalyticsEvent.JOIN_CHANNEL)
				.setNeutralText(controller.getMainActivity().getString(R.string.decline))
				.setOkRunnable(() -> respondToInvite(invite, true))
				.setNeutralRunnable(() -> respondToInvite(invite, false)));
	}
	
	private void respondToInvite(@NonNull ChannelMembershipRequest invite, boolean accepted) {
		controller.getApiClient().putUserChannelInviteResponse(invite.id, accepted, new PutRequestCallBack<PlainTextResource>() {
			@Override
			protected void requestResult(@Nullable PlainTextResource result, int httpCode, String message) {
				// Only exactly 200 counts as success. Any other code, including other 2xx codes,
				// shows the error and skips the reloads, and the result body is never read.
				if (httpCode != 200) {
					controller.showHttpErrorMessage(httpCode);
					return;
				}
				// Both lists the channels dialog draws on are asked to reload after a successful
				// answer.
				controller.getDataRefreshController().loadChannels();
				controller.getDataRefreshController().loadMembershipRequests();
			}
		});
	}
}
