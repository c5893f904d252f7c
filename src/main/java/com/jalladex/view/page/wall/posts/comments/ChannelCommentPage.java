/*
 * Composes a reply to a channel comment, limited to the channel post character limit. The reply is
 * posted in the same channel, with the replied comment as its parent.
 */
package com.jalladex.view.page.wall.posts.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.AbstractChannelPost;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.screens.community.wall.post.PostComposerPage;

import java.util.List;

/**
 * Replies to a channel comment: a comment whose parent is that comment.
 */
public class ChannelCommentPage extends PostComposerPage {
	
	@NonNull private final ChannelComment comment;
	
	public ChannelCommentPage(@NonNull MainView mainView, @NonNull ChannelComment comment) {
		super(mainView);
		this.comment = comment;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.CHANNEL_POST_COMMENTS;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.reply;
	}
	
	@Nullable
	@Override
	protected Integer getMaxLength() {
		// Caps the composer at the same character limit as channel posts.
		return AbstractChannelPost.POST_CHAR_COUNT_LIMIT;
	}
	
	@NonNull
	@Override
	protected AbstractRequestCallBack<?> createRequest(@NonNull String text, @NonNull List<String> imageUrls) {
		PostRequestCallBack<ChannelComment> callBack = new PostRequestCallBack<>();
		// Passes the channel from comment.channel_id and the parent from comment.id, and returns
		// the callback the request reports to.
		controller.getApiClient().postChannelComment(null, comment.channel_id, comment.id, text, imageUrls, callBack);
		return callBack;
	}
}
