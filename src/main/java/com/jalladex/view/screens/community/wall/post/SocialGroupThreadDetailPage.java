/*
 * Fills in PostComposerPage for group threads: groupId and an optional thread choose between
 * creating a thread in the group and editing an existing one. The length limit is looked up per
 * group through CategoryIcons.getMaxCommentLength. In edit mode the editor is prefilled with the
 * thread's plain text and image URLs. createRequest sends a PUT by thread id or a POST to the
 * group, and the callback adds a non-null server result to the model or updates it there.
 */
package com.jalladex.view.screens.community.wall.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.view.MainView;
import com.jalladex.view.screens.community.wall.CategoryIcons;

import java.util.List;

/**
 * Writes a thread in a social group, or edits one's own thread.
 */
public class SocialGroupThreadDetailPage extends PostComposerPage {
	
	private final int groupId;
	/**
	 * Null in create mode; the overrides below branch on it.
	 */
	@Nullable private final SocialGroupThread thread;
	
	public SocialGroupThreadDetailPage(@NonNull MainView mainView, int groupId) {
		super(mainView);
		this.groupId = groupId;
		this.thread = null;
	}
	
	public SocialGroupThreadDetailPage(@NonNull MainView mainView, @NonNull SocialGroupThread thread) {
		super(mainView);
		// Keeps groupId set in edit mode too, since getMaxLength reads it in both modes.
		this.groupId = thread.group_id;
		this.thread = thread;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.CLASS_WALL_COMMENTS;
	}
	
	@Nullable
	@Override
	protected Integer getMaxLength() {
		// Re-read on every button refresh, because canPost calls it each time; null means no
		// limit.
		return CategoryIcons.getMaxCommentLength(controller, groupId);
	}
	
	@Nullable
	@Override
	protected String getInitialText() {
		return thread == null ? null : thread.message.plain_text;
	}
	
	@Nullable
	@Override
	protected List<String> getInitialImageUrls() {
		return thread == null ? null : WallImage.getImagesUrl(thread.image_list);
	}
	
	@NonNull
	@Override
	protected AbstractRequestCallBack<?> createRequest(@NonNull String text, @NonNull List<String> imageUrls) {
		if (thread != null) {
			PutRequestCallBack<SocialGroupThread> callBack = new PutRequestCallBack<SocialGroupThread>() {
				@Override
				protected void requestResult(@Nullable SocialGroupThread result) {
					if (result != null) {
						controller.getModel().updateSocialGroupThread(result);
					}
				}
			};
			// The callback is returned so CommentComposer can wait on it; the model update happens
			// in requestResult.
			controller.getApiClient().putSocialGroupThread(thread.id, text, imageUrls, callBack);
			return callBack;
		}
		PostRequestCallBack<SocialGroupThread> callBack = new PostRequestCallBack<SocialGroupThread>() {
			@Override
			protected void requestResult(@Nullable SocialGroupThread result) {
				if (result != null) {
					controller.getModel().addSocialGroupThread(result);
				}
			}
		};
		// A new thread is posted to groupId.
		controller.getApiClient().postSocialGroupThread(groupId, text, imageUrls, callBack);
		return callBack;
	}
}
