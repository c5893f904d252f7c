/*
 * Keeps a text field and a pictures-upload view in step with the send button, and sends their
 * content. Every text change and every pictures-state change calls refreshButtonStates, which asks
 * canPost and hands the answer to the subclass's updateButtonStates. postComment sets posting and
 * runs the subclass's createPostRequest inside a progress task, waiting for its result. It passes
 * a created comment to the model, then on the UI thread clears posting and, on success, empties
 * the fields and calls onPosted. Subclasses supply the length limit, the request and the button
 * updates.
 */
package com.jalladex.view.screens.community.wall.post;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.uicomponents.PicturesUploadsView;

import java.util.List;

/**
 * The text and pictures of a post or comment being written, and its sending. A message with neither text nor
 * picture, longer than the limit, or with a picture still uploading, cannot be sent.
 */
public abstract class CommentComposer {
	
	/**
	 * Resource ids that the constructor looks up in the root view, plus the style handed to the
	 * pictures view's setup.
	 */
	public static final class CommentComposerOptions {
		@IdRes final int picturesUploadViewId;
		@IdRes final int textViewId;
		@NonNull final PicturesUploadsView.Style picturesStyle;
		
		public CommentComposerOptions(@IdRes int picturesUploadViewId, @IdRes int textViewId, @NonNull PicturesUploadsView.Style picturesStyle) {
			this.picturesUploadViewId = picturesUploadViewId;
			this.textViewId = textViewId;
			this.picturesStyle = picturesStyle;
		}
	}
	
	@NonNull protected final AppController controller;
	@NonNull protected final PageHost pageHost;
	@NonNull private final EditText textView;
	@NonNull private final PicturesUploadsView picturesView;
	/**
	 * True from the start of postComment until its UI-thread step runs. While true, canPost
	 * returns false, so a second tap cannot send the message twice.
	 */
	private boolean posting = false;
	
	public CommentComposer(@NonNull AppController controller, @NonNull PageHost pageHost, @NonNull View rootView, @NonNull CommentComposerOptions options) {
		this.controller = controller;
		this.pageHost = pageHost;
		textView = rootView.findViewById(options.textViewId);
		picturesView = rootView.findViewById(options.picturesUploadViewId);
		picturesView.setup(controller, pageHost, options.picturesStyle);
		picturesView.setOnStateChangedRunnable(new Runnable() {
			@Override
			public void run() {
				refreshButtonStates();
			}
		});
		textView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				refreshButtonStates();
				onContentChanged();
			}
		});
		// Sets the buttons once for the initial content, since neither listener has fired yet.
		refreshButtonStates();
	}
	
	/** Enables the buttons: hasText when text is typed, isCommentPostingEnabled when the message can be sent. */
	protected abstract void updateButtonStates(boolean hasText, boolean isCommentPostingEnabled);
	
	/** The longest text allowed, null for no limit. */
	@Nullable
	protected abstract Integer getMaxLength();
	
	/**
	 * Called after every text edit, right after the buttons are refreshed.
	 */
	protected abstract void onContentChanged();
	
	/** Sends the message (getText, getImageUrls) and returns the request's callback. */
	@NonNull
	protected abstract AbstractRequestCallBack<?> createPostRequest();
	
	/** The message was sent: the composer is emptied. */
	protected void onPosted() {
	}
	
	@NonNull
	public String getText() {
		// Trimmed, so text made only of spaces counts as empty for both hasText and canPost, and
		// the length limit is measured on the trimmed text.
		return textView.getText().toString().trim();
	}
	
	public void setText(@Nullable String text) {
		textView.setText(text);
	}
	
	@NonNull
	public List<String> getImageUrls() {
		return picturesView.getImagesUrls();
	}
	
	public void setImageUrls(@NonNull List<String> urls) {
		picturesView.setImages(controller, urls);
	}
	
	public boolean canPost() {
		Integer maxLength = getMaxLength();
		String text = getText();
		// Example: with a limit of 500, 501 characters of text and no pictures gives false; empty
		// text with one finished picture gives true.
		return !posting && !picturesView.isUploading() && (!text.isEmpty() || !getImageUrls().isEmpty())
				&& (maxLength == null || text.length() <= maxLength);
	}
	
	public void refreshButtonStates() {
		// hasText only reflects non-empty trimmed text; it ignores the length limit, uploads and
		// the posting flag.
		updateButtonStates(!getText().isEmpty(), canPost());
	}
	
	public void addImageButtonHandler() {
		picturesView.setVisibility(View.VISIBLE);
		picturesView.pickPicture(controller.getMainActivity());
	}
	
	/** Gives the model the comment posted: the lists of its post add it. */
	private void notifyCommentPosted(@NonNull Object posted) {
		// The runtime type of the result picks the model list; a result of any other type is
		// passed over here.
		if (posted instanceof CampusWallComment) {
			controller.getModel().addCampusWallComment((CampusWallComment) posted);
		} else if (posted instanceof ChannelComment) {
			controller.getModel().addChannelComment((ChannelComment) posted);
		} else if (posted instanceof SocialGroupComment) {
			controller.getModel().addSocialGroupComment((SocialGroupComment) posted);
		}
	}
	
	/** Sends the message, with a progress dialog; refused when it cannot be sent. */
	public void postComment(@NonNull final ActionCallback callback) {
		// Checked before canPost so that an upload in progress gets its own message rather than
		// the generic empty-or-too-long one.
		if (picturesView.isUploading()) {
			ViewUtils.showShortToastOnUiThread(controller.getMainActivity(), R.string.waiting_for_image_upload);
			return;
		}
		if (!canPost()) {
			ViewUtils.showShortToastOnUiThread(controller.getMainActivity(), R.string.post_empty_or_too_long);
			return;
		}
		// Set, and the buttons refreshed, before the task starts, so the send button disables at
		// once.
		posting = true;
		refreshButtonStates();
		controller.runWithProgress(new AppController.ProgressTaskBuilder().setMessageRes(R.string.processing).setTask(new Runnable() {
			@Override
			public void run() {
				// Blocks the progress task until the request finishes; a null result or a null
				// resource both count as failure.
				SLMAPIRequestResult<?> result = createPostRequest().waitAndGetResult();
				final boolean success = result != null && result.resource != null;
				if (success) {
					notifyCommentPosted(result.resource);
				}
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cleared in both outcomes, so after a failure the button comes back with
						// the text and pictures kept.
						posting = false;
						if (success) {
							// Clearing the text fires the TextWatcher, which refreshes the buttons
							// and calls onContentChanged.
							textView.setText(null);
							picturesView.clearSlots();
							ViewUtils.hideKeyboard(controller.getMainActivity(), textView);
							onPosted();
						}
						refreshButtonStates();
					}
				});
				if (!success) {
					// The HTTP code is null when no result came back at all.
					controller.showHttpErrorMessage(result == null ? null : result.getHttpResponseCode());
				}
			}
		}));
		// Runs once runWithProgress returns, whatever the outcome of the request.
		callback.runDefaultAction();
	}
}
