package com.jalladex.view.page.community.wall.comments;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIHTTPRequestResponse;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

/**
 * Identifies the post whose comments are displayed: either the post itself, its id, or the id of a post
 * whose parent it is. A post loaded by id is kept once fetched.
 */
public class ChannelPostResolver {
	
	// Nullable, as the resolver only needs whichever identifier (or the resolved post) is available.
	@Nullable
	final Integer groupId;
	@Nullable
	private final Integer postId;
	@Nullable
	private final Integer threadId;
	@Nullable
	private ChannelPost post;
	
	private ChannelPostResolver(@Nullable Integer postId, @Nullable Integer threadId, @Nullable ChannelPost post, @Nullable Integer groupId) {
		this.postId = postId;
		this.threadId = threadId;
		this.post = post;
		this.groupId = groupId;
	}
	
	public static ChannelPostResolver ofThreadId(int threadId, @Nullable Integer groupId) {
		return new ChannelPostResolver(null, threadId, null, groupId);
	}
	
	public static ChannelPostResolver ofPostId(int postId) {
		return new ChannelPostResolver(postId, null, null, null);
	}
	
	public static ChannelPostResolver ofPost(@NonNull ChannelPost post) {
		return new ChannelPostResolver(null, null, post, null);
	}
	
	// postId given: fetch the post itself; its parent_post_id then identifies the thread to show.
	private void loadPostAndParent(@NonNull AppController controller, int postId, @NonNull GetRequestCallBack<ChannelPost> callBack) {
		controller.getApiClient().getChannelPost(null, postId, new GetRequestCallBack<ChannelPost>() {
			@Override
			protected void requestResult(@NonNull SLMAPIWebServiceCaller.SLMAPIRequestResult<ChannelPost> result) {
				if (result.resource == null) {
					callBack.requestCompleted(result);
				} else {
					loadPostInto(controller, result.resource.parent_post_id, callBack);
				}
			}
		});
	}
	
	private void completeWithPost(@NonNull GetRequestCallBack<ChannelPost> callBack) {
		callBack.requestCompleted(new SLMAPIWebServiceCaller.SLMAPIRequestResult<>(post, new SLMAPIHTTPRequestResponse(200, null), null));
	}
	
	private void loadPostInto(@NonNull AppController controller, int threadId, @NonNull GetRequestCallBack<ChannelPost> callBack) {
		controller.getApiClient().getChannelPost(null, threadId, new GetRequestCallBack<ChannelPost>() {
			@Override
			protected void requestResult(@NonNull SLMAPIWebServiceCaller.SLMAPIRequestResult<ChannelPost> result) {
				if (result.resource != null) {
					post = result.resource;
				}
				callBack.requestCompleted(result);
			}
		});
	}
	
	private void completeNotFound(@NonNull GetRequestCallBack<ChannelPost> callBack) {
		callBack.requestCompleted(new SLMAPIWebServiceCaller.SLMAPIRequestResult<>(null, new SLMAPIHTTPRequestResponse(404, null), null));
	}
	
	@Nullable
	ChannelPost getPost() {
		return post;
	}
	
	// The post the comments tree is built against. Resolved locally when a post was given.
	void fetchPost(@NonNull AppController controller, @NonNull GetRequestCallBack<ChannelPost> callBack) {
		if (post != null) {
			completeWithPost(callBack);
		} else if (postId != null) {
			loadPostInto(controller, postId, callBack);
		} else if (threadId != null) {
			loadPostAndParent(controller, threadId, callBack);
		} else {
			completeNotFound(callBack);
		}
	}
}
