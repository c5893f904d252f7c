/*
 * Supplies the channel-specific pieces that PostComposerPage asks for: the channel post character
 * limit, the text and picture URLs of an existing post, and the API request that sends the result.
 * The constructor used decides the mode. A non-null post makes the page edit it with a PUT by post
 * id, and a null post makes it create one with a POST to channelId. On a non-null server result,
 * the request callback adds the post to the model or updates it there.
 */
package com.jalladex.view.screens.community.wall.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.AbstractChannelPost;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.view.MainView;

import java.util.List;

/**
 * Writes a post in a channel, or edits one's own post.
 */
public class ChannelPostDetailPage extends PostComposerPage {
	
	private final int channelId;
	/**
	 * Null in create mode; every override below branches on it.
	 */
	@Nullable private final ChannelPost post;
	
	public ChannelPostDetailPage(@NonNull MainView mainView, int channelId) {
		super(mainView);
		this.channelId = channelId;
		this.post = null;
	}
	
	public ChannelPostDetailPage(@NonNull MainView mainView, @NonNull ChannelPost post) {
		super(mainView);
		// Taken from the post so channelId is set in both modes, although only the create request
		// reads it.
		this.channelId = post.channel_id;
		this.post = post;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.CHANNEL_POST_COMMENTS;
	}
	
	@Nullable
	@Override
	protected Integer getMaxLength() {
		return AbstractChannelPost.POST_CHAR_COUNT_LIMIT;
	}
	
	@Nullable
	@Override
	protected String getInitialText() {
		// Prefills the editor; a non-null value here also switches the page title to the edit
		// string in PostComposerPage.
		return post == null ? null : post.message_json.plain_text;
	}
	
	@Nullable
	@Override
	protected List<String> getInitialImageUrls() {
		return post == null ? null : WallImage.getImagesUrl(post.image_list);
	}
	
	@NonNull
	@Override
	protected AbstractRequestCallBack<?> createRequest(@NonNull String text, @NonNull List<String> imageUrls) {
		if (post != null) {
			PutRequestCallBack<ChannelPost> callBack = new PutRequestCallBack<ChannelPost>() {
				@Override
				protected void requestResult(@Nullable ChannelPost result) {
					if (result != null) {
						controller.getModel().updateChannelPost(result);
					}
				}
			};
			// The callback is returned rather than awaited here, so CommentComposer can call
			// waitAndGetResult on it from its progress task.
			controller.getApiClient().putChannelPost(null, post.id, text, imageUrls, callBack);
			return callBack;
		}
		PostRequestCallBack<ChannelPost> callBack = new PostRequestCallBack<ChannelPost>() {
			@Override
			protected void requestResult(@Nullable ChannelPost result) {
				if (result != null) {
					controller.getModel().addChannelPost(result);
				}
			}
		};
		controller.getApiClient().postChannelPost(null, channelId, text, imageUrls, callBack);
		return callBack;
	}
}
