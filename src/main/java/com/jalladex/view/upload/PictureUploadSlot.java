/*
 * Runs one picture slot of a pictures-upload view as a small state machine. Tapping an enabled
 * empty slot asks the controller for a gallery pick with request code 40 and marks the slot as
 * waiting. The activity listener takes the picked bitmap only while that mark is set. It then
 * shows the bitmap, uploads it with a progress bar, and sets the slot to WITH_IMAGE or back to
 * ENABLED_EMPTY. Each step reports to an optional callback, and applyState turns the current state
 * into the visibility of the image, add icon, progress bar and remove button.
 */
package com.jalladex.view.upload;

import app.chat.AppController;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.mainactivity.listener.EmptyMainActivityListener;
import com.jalladex.controller.mainactivity.listener.MainActivityListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.UploadedImagePostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.uicomponents.PicturesUploadsView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One picture slot of a {@link PicturesUploadsView}: picks a picture from the gallery, uploads it, shows it and removes it.
 */
public final class PictureUploadSlot {
	
	/** Request code of the gallery pick, as given back in {@link MainActivityListener.ListenerEvent#resultCode} */
	static final int PICTURE_REQUEST_TYPE = 40;
	
	/**
	 * A typical path is ENABLED_EMPTY, then PENDING_IMAGE_SELECTION, then UPLOADING, then
	 * WITH_IMAGE; a failed upload or a removal returns to ENABLED_EMPTY.
	 */
	public enum State {
		/** Empty, not usable yet (an earlier slot is empty) */
		DISABLED_EMPTY,
		/** Empty, the next picture goes here */
		ENABLED_EMPTY,
		/** Empty, waiting for the picture the user picks */
		PENDING_IMAGE_SELECTION,
		/**
		 * The local bitmap is shown with the progress bar while the upload runs.
		 */
		UPLOADING,
		/**
		 * The uploaded image is shown and the remove button appears.
		 */
		WITH_IMAGE
	}
	
	@NonNull private final AppController appController;
	@NonNull private final View view;
	@NonNull private final PicturesUploadsView.Style style;
	
	@NonNull private final WebImageView imageView;
	@NonNull private final ImageView addIconView;
	@NonNull private final ProgressBar progressView;
	@NonNull private final View removeButton;
	
	/**
	 * Every slot starts disabled, and the owning view moves it on through setState.
	 */
	@NonNull private State state = State.DISABLED_EMPTY;
	@Nullable private UploadedImage uploadedImage;
	/**
	 * Receives true after a successful upload or a removal. It receives false when the upload
	 * starts, when the pick returns no bitmap, and when the upload fails.
	 */
	@Nullable private ResultCallback<Boolean> onUploadFinishedCallback;
	
	/**
	 * Every slot uses the same request code, so this flag lets only the slot that started the pick
	 * take the result.
	 */
	private boolean awaitingPicture = false;
	
	public PictureUploadSlot(@NonNull AppController appController, @NonNull PageHost pageHost, @NonNull View view, @NonNull PicturesUploadsView.Style style) {
		this.appController = appController;
		this.view = view;
		this.style = style;
		
		imageView = view.findViewById(R.id.component_pictures_upload_view__picture_button_image);
		addIconView = view.findViewById(R.id.component_pictures_upload_view__picture_button_add_icon);
		progressView = view.findViewById(R.id.component_pictures_upload_view__picture_button_progress);
		// Gives each slot's progress bar its own id, which is later passed as the upload id.
		progressView.setId(View.generateViewId());
		removeButton = view.findViewById(R.id.component_pictures_upload_view__picture_button_remove_button);
		
		view.setOnClickListener(new ClickActionListener(AnalyticsEvent.ADD_PICTURE) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// Clicks in other states start nothing, but the click is still logged.
				if (state == State.ENABLED_EMPTY || state == State.PENDING_IMAGE_SELECTION) {
					startImageSelection();
				}
				callback.runDefaultAction();
			}
		});
		
		removeButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.CHANGE_PICTURE) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				setUploadedImage(null);
				setState(State.ENABLED_EMPTY);
				notifyUploadFinished(true);
				callback.runDefaultAction();
			}
		});
		
		pageHost.addActivityListener(new EmptyMainActivityListener() {
			@Override
			public void onEvent(@NonNull MainActivityListener.ListenerEvent event) {
				if (!awaitingPicture || event.requestType != PICTURE_REQUEST_TYPE) {
					return;
				}
				// Cleared before the result is handled, so a second event with the same code is
				// ignored.
				awaitingPicture = false;
				
				if (event.bitmap == null) {
					// The slot stays in PENDING_IMAGE_SELECTION, where another tap starts a new
					// pick.
					notifyUploadFinished(false);
				}
				else {
					uploadBitmap(event.bitmap);
				}
			}
		});
		
		// Applies the initial DISABLED_EMPTY look before the owner sets any other state.
		applyState();
	}
	
	public void startImageSelection() {
		// The flag is set before the pick is requested, so the result can't arrive before the slot
		// is ready for it.
		awaitingPicture = true;
		setState(State.PENDING_IMAGE_SELECTION);
		appController.pickUserImage(PICTURE_REQUEST_TYPE, false);
	}
	
	private void uploadBitmap(@NonNull final Bitmap bitmap) {
		// The view changes are posted to the UI thread, and the upload below starts without
		// waiting for them.
		appController.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clears any earlier web image so that the new local bitmap is the one shown.
				imageView.setImageDrawable(null);
				imageView.getImageView().setImageBitmap(bitmap);
				progressView.setProgress(0);
				setState(State.UPLOADING);
				// no picture yet, but the pictures view hears that this slot uploads: its composer waits
				notifyUploadFinished(false);
			}
		});
		
		// the progress bar's id is the upload id
		appController.getResourceController().uploadImage(bitmap, UploadedImagePostRequestParamSet.IMAGE_TYPE_WALLTHREADS, true, progressView.getId(), new PostRequestCallBack<UploadedImage>() {
			@Override
			protected void requestResult(@Nullable UploadedImage resource) {
				onUploadDone(resource);
			}
		});
	}
	
	private void onUploadDone(@Nullable final UploadedImage image) {
		appController.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setUploadedImage(image);
				// A null result means the upload failed; the picture is cleared and the slot can
				// take a new one.
				setState(image == null ? State.ENABLED_EMPTY : State.WITH_IMAGE);
				notifyUploadFinished(image != null);
			}
		});
	}
	
	private void notifyUploadFinished(boolean success) {
		if (onUploadFinishedCallback != null) {
			onUploadFinishedCallback.result(success);
		}
	}
	
	@NonNull
	public State getState() {
		return state;
	}
	
	public void setState(@NonNull State state) {
		this.state = state;
		applyState();
	}
	
	private void applyState() {
		// The three empty states show the add icon; uploading and loaded slots show the image
		// instead.
		final boolean empty = state != State.UPLOADING && state != State.WITH_IMAGE;
		
		// Disabled slots are hidden only when the style does not keep them visible, and they are
		// dimmed to 0.4 alpha.
		view.setVisibility(state == State.DISABLED_EMPTY && !style.getVisible() ? View.GONE : View.VISIBLE);
		view.setEnabled(state != State.DISABLED_EMPTY);
		view.setAlpha(state == State.DISABLED_EMPTY ? 0.4f : 1f);
		// The selected highlight shows only while waiting for a pick, and only if the style allows
		// it.
		view.setSelected(state == State.PENDING_IMAGE_SELECTION && style.getSelected());
		
		addIconView.setVisibility(empty ? View.VISIBLE : View.GONE);
		imageView.setVisibility(empty ? View.GONE : View.VISIBLE);
		progressView.setVisibility(state == State.UPLOADING ? View.VISIBLE : View.GONE);
		removeButton.setVisibility(state == State.WITH_IMAGE ? View.VISIBLE : View.GONE);
	}
	
	@Nullable
	public UploadedImage getUploadedImage() {
		return uploadedImage;
	}
	
	public void setUploadedImage(@Nullable UploadedImage uploadedImage) {
		// Changes only the image, not the state; callers set the state themselves.
		this.uploadedImage = uploadedImage;
		if (uploadedImage == null) {
			imageView.setImageDrawable(null);
		}
		else {
			imageView.setBitmapUrl(uploadedImage.image_url);
		}
	}
	
	/**
	 * Shows a picture already uploaded (at the given url) in this slot.
	 */
	public void setImageUrl(@NonNull String imageUrl) {
		try {
			// Builds an UploadedImage that has only its image URL. The state is left unchanged, so
			// the caller must also set WITH_IMAGE for the image to show.
			setUploadedImage(new UploadedImage(new JSONObject().put("image_url", imageUrl)));
		}
		catch (JSONException e) {
			// The checked JSON exception is rethrown unchecked, so callers need no try block.
			throw new IllegalArgumentException(e);
		}
	}
	
	public void setOnUploadFinishedCallback(@Nullable ResultCallback<Boolean> onUploadFinishedCallback) {
		this.onUploadFinishedCallback = onUploadFinishedCallback;
	}
	
}
