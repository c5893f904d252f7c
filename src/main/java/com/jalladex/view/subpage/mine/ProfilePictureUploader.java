/*
 * Uploads a bitmap picked for the profile and then attaches it to the current user. The page
 * listener picks out picture events and shows a wait view, and upload hides it again through the
 * onDone callback. The upload is two requests in a row: the image is posted first, and its
 * returned URLs are then put on the user as the cover or profile picture. The user the server
 * sends back replaces the session's current user.
 */
package com.jalladex.view.subpage.mine;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;

import com.jalladex.controller.mainactivity.listener.EmptyMainActivityListener;
import com.jalladex.controller.mainactivity.listener.MainActivityListener;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.UploadedImagePostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.campus.base.PageHost;

/**
 * The pictures a user picks for the profile (AppController.pickUserImage), as MainActivity hands them back:
 * request type 1 is the cover picture, 2 the profile picture. Each is uploaded, then set on the user.
 */
public final class ProfilePictureUploader {
	
	/**
	 * MainActivity reports these request types with the picked bitmap; listen ignores events with
	 * any other type.
	 */
	public static final int REQUEST_COVER_PICTURE = 1;
	public static final int REQUEST_PROFILE_PICTURE = 2;
	
	/**
	 * Only static members, so the class is never instantiated.
	 */
	private ProfilePictureUploader() {
	}
	
	/** Listens, while the page is open, for the pictures picked for the profile. */
	public static void listen(@NonNull final PageHost page) {
		page.addActivityListener(new EmptyMainActivityListener() {
			@Override
			public void onEvent(@NonNull MainActivityListener.ListenerEvent event) {
				// Events with no bitmap, or with another request type such as a different pick,
				// are left for other listeners.
				if (event.bitmap != null && (event.requestType == REQUEST_COVER_PICTURE || event.requestType == REQUEST_PROFILE_PICTURE)) {
					// Shown before the upload starts and hidden only by the onDone passed below,
					// so the wait view stays up through both requests.
					page.setWaitViewVisible(true);
					upload(page.controller, event.bitmap, event.requestType, new Runnable() {
						@Override
						public void run() {
							page.setWaitViewVisible(false);
						}
					});
				}
			}
		});
	}
	
	/**
	 * On every path onDone runs once: when the upload fails, or after the user update succeeds or
	 * fails.
	 */
	static void upload(@NonNull final AppController controller, @NonNull final Bitmap bitmap, final int requestType, @NonNull final Runnable onDone) {
		final PutRequestCallBack<User> userCallback = new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int httpErrorCode, String error) {
				if (user == null) {
					controller.showHttpErrorMessage(httpErrorCode);
				} else {
					// Storing the returned user makes the rest of the app see the new picture URL.
					controller.getSessionManager().setCurrentUser(user);
				}
				onDone.run();
			}
		};
		// A cover picture is uploaded with IMAGE_TYPE_OTHER and a profile picture with
		// IMAGE_TYPE_PROFILE_PICTURE.
		controller.getResourceController().uploadImage(bitmap, requestType == REQUEST_COVER_PICTURE ? UploadedImagePostRequestParamSet.IMAGE_TYPE_OTHER : UploadedImagePostRequestParamSet.IMAGE_TYPE_PROFILE_PICTURE, false, 0, new PostRequestCallBack<UploadedImage>() {
			@Override
			protected void requestResult(@Nullable UploadedImage image, int httpErrorCode, String error) {
				if (image == null) {
					// The upload failed, so no user update is sent and onDone runs here.
					controller.showHttpErrorMessage(httpErrorCode);
					onDone.run();
				} else if (requestType == REQUEST_COVER_PICTURE) {
					controller.getApiClient().putUserCoverPicture(image.image_url, userCallback);
				} else {
					// Only the profile picture also sends the thumbnail URL from the upload.
					controller.getApiClient().putUserProfilePicture(image.image_url, image.image_thumb_url, userCallback);
				}
			}
		});
	}
}
