/*
 * Composes a new campus wall thread in a category, or edits an existing thread. The constructor
 * used decides the mode: exactly one of category and thread is set. Editing prefills the thread's
 * text and image URLs and sends a PUT; a new thread sends a POST with the category id. Either way,
 * a non-null result is written into the model with updateCampusWallThread.
 */
package com.jalladex.view.screens.community.wall.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.view.MainView;

import java.util.List;

/**
 * Writes a campus wall thread in a category, or edits one's own thread.
 */
public class CampusCategoryPage extends PostComposerPage {
	
	/**
	 * Set only for a new thread; null when editing.
	 */
	@Nullable private final SocialPostCategory category;
	/**
	 * Set only when editing; null for a new thread.
	 */
	@Nullable private final CampusWallThread thread;
	
	public CampusCategoryPage(@NonNull MainView mainView, @NonNull SocialPostCategory category) {
		super(mainView);
		this.category = category;
		this.thread = null;
	}
	
	public CampusCategoryPage(@NonNull MainView mainView, @NonNull CampusWallThread thread) {
		super(mainView);
		this.category = null;
		this.thread = thread;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.ADD_CAMPUS_FEED_POST;
	}
	
	@Override
	protected int getHintResId() {
		// The hint comes from the category's prompt; when editing, category is null and null is
		// passed.
		return PostCategoryPage.getPromptForCategory(category).hintResId;
	}
	
	@Nullable
	@Override
	protected String getInitialText() {
		// Editing prefills the thread's plain text, while a new thread starts empty.
		return thread == null ? null : thread.message.plain_text;
	}
	
	@Nullable
	@Override
	protected List<String> getInitialImageUrls() {
		// Editing prefills the URLs of the thread's images.
		return thread == null ? null : WallImage.getImagesUrl(thread.image_list);
	}
	
	@NonNull
	@Override
	protected AbstractRequestCallBack<?> createRequest(@NonNull String text, @NonNull List<String> imageUrls) {
		// Edit path: replaces the thread's content instead of creating a new thread.
		if (thread != null) {
			PutRequestCallBack<CampusWallThread> callBack = new PutRequestCallBack<CampusWallThread>() {
				@Override
				protected void requestResult(@Nullable CampusWallThread result) {
					if (result != null) {
						// On success, the server's copy of the thread replaces the model's; a null
						// result leaves the model unchanged.
						controller.getModel().updateCampusWallThread(result);
					}
				}
			};
			controller.getApiClient().putCampusWallThreadContent(thread.id, text, imageUrls, callBack);
			return callBack;
		}
		PostRequestCallBack<CampusWallThread> callBack = new PostRequestCallBack<CampusWallThread>() {
			@Override
			protected void requestResult(@Nullable CampusWallThread result) {
				if (result != null) {
					// the walls show a thread once changed (CampusWallView upserts it)
					controller.getModel().updateCampusWallThread(result);
				}
			}
		};
		// Sends category id 0 when no category is set.
		controller.getApiClient().postCampusWallThread(category == null ? 0 : category.id, text, imageUrls, callBack);
		return callBack;
	}
}
