/*
 * Shows a channel's posts in a ChannelWallView built over this page's layout. The wall receives
 * this page as its WallPageConfig, through which getCategoryId gives the post to scroll to. When
 * the user can't post in the channel, a button sends a membership request and reflects the reply.
 * viewAdded passes the channel id to the wall, which initComponents must have created by then.
 */
package com.jalladex.view.page.social.wall;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.feed.threads.ChannelWallView;
import com.jalladex.view.screens.community.ChannelPostPermissions;

/**
 * A channel's posts; a channel the user may not post in offers to ask for its membership.
 */
public class ChannelWallPage extends BackCloseSubPage implements WallPageConfig {
	
	@NonNull private final Channel channel;
	@Nullable private final Integer scrollToPostId;
	/**
	 * Null until initComponents builds it.
	 */
	@Nullable private ChannelWallView wallView;
	
	public ChannelWallPage(@NonNull MainView mainView, @NonNull Channel channel) {
		// Opens the wall without a post to scroll to.
		this(mainView, channel, null);
	}
	
	public ChannelWallPage(@NonNull MainView mainView, @NonNull Channel channel, @Nullable Integer scrollToPostId) {
		super(mainView);
		this.channel = channel;
		this.scrollToPostId = scrollToPostId;
	}
	
	@Nullable
	@Override
	public Integer getCategoryId() {
		// Returns the post id given at construction, which the wall reads through WallPageConfig.
		return scrollToPostId;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.page_channel_wall;
	}
	
	@Nullable
	@Override
	protected String getTitleString() {
		return channel.name;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.COMMUNITY_CHANNEL;
	}
	
	@Override
	protected void initComponents(View view) {
		wallView = new ChannelWallView(controller, mainView, this, view);
		// a channel the user may not post in: the user may ask to become a member
		final TextView requestButton = view.findViewById(R.id.page_channel_wall_membership_request_button);
		// Posting rights are checked once, when the view is built: the button shows only if the
		// user can't post.
		requestButton.setVisibility(ChannelPostPermissions.canPostInChannel(controller, channel.id) ? View.GONE : View.VISIBLE);
		requestButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.JOIN_CHANNEL) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// Disabled during the request so a second tap can't send another.
				requestButton.setEnabled(false);
				controller.getApiClient().postChannelMembershipRequest(channel.id, new PostRequestCallBack<PlainTextResource>() {
					@Override
					protected void requestResult(@Nullable PlainTextResource result, final int httpCode, String message) {
						// Button changes are moved onto the UI thread.
						controller.getMainActivity().runOnUiThread(() -> {
							// Only HTTP 201 (Created) counts as sent. Any other code re-enables
							// the button and shows an error for that code.
							if (httpCode == 201) {
								// After success the button stays disabled, showing that the
								// request was sent.
								requestButton.setText(R.string.membership_request_sent);
							} else {
								requestButton.setEnabled(true);
								controller.showHttpErrorMessage(httpCode);
							}
						});
					}
				});
				// Runs the default action as soon as the request is sent, without waiting for the
				// reply.
				callback.runDefaultAction();
			}
		});
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		if (wallView != null) {
			// Runs every time the view is added, handing the channel id to the wall again.
			wallView.setChannelId(channel.id);
		}
	}
}
