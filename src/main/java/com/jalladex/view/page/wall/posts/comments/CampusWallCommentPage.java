/*
 * Composes a reply to a campus wall comment. The text is prefilled with a mention of the comment's
 * author, and the reply is posted as a new comment on the same thread, not nested under the
 * comment.
 */
package com.jalladex.view.page.wall.posts.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.screens.community.wall.post.PostComposerPage;

import java.util.List;

/**
 * Replies to a campus wall comment: a comment on the same thread, addressed to its author.
 */
public class CampusWallCommentPage extends PostComposerPage {
	
	@NonNull private final CampusWallComment comment;
	
	public CampusWallCommentPage(@NonNull MainView mainView, @NonNull CampusWallComment comment) {
		super(mainView);
		this.comment = comment;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.CAMPUS_FEED_COMMENT;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.reply;
	}
	
	@Nullable
	@Override
	protected String getInitialText() {
		// Example: display_name "Sam" gives "@Sam ", with the trailing space ready for typing.
		return "@" + comment.display_name + " ";
	}
	
	@NonNull
	@Override
	protected AbstractRequestCallBack<?> createRequest(@NonNull String text, @NonNull List<String> imageUrls) {
		PostRequestCallBack<CampusWallComment> callBack = new PostRequestCallBack<>();
		// Posts to the comment's thread id and returns the callback that the request reports to.
		controller.getApiClient().postCampusWallComment(comment.campus_thread_id, text, imageUrls, callBack);
		return callBack;
	}
}
