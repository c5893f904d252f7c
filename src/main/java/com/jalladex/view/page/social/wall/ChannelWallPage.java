package com.jalladex.view.page.social.wall;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.feed.threads.ChannelWallView;

/**
 * A channel's posts.
 */
public class ChannelWallPage extends BackCloseSubPage implements WallPageConfig {
	
	@NonNull private final Channel channel;
	@Nullable private final Integer scrollToPostId;
	@Nullable private ChannelWallView wallView;
	
	public ChannelWallPage(@NonNull MainView mainView, @NonNull Channel channel) {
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
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		if (wallView != null) {
			wallView.setChannelId(channel.id);
		}
	}
}
