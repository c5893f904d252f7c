/*
 * Builds a post-writing page on top of CommentComposer. initComponents wires an anonymous
 * CommentComposer to the layout's text field, picture view and header validate button, and routes
 * the composer's hooks back to this page's overridable methods. Subclasses choose between new and
 * edit by returning initial text and image URLs, and they supply the request through
 * createRequest. Tapping validate calls postComment; on success the composer's onPosted runs
 * onPostCompleted and then closes the sub-page.
 */
package com.jalladex.view.screens.community.wall.post;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.PicturesUploadsView;

import java.util.List;

/**
 * A page writing a wall post (new, or the edit of one's own): its text and pictures, sent by the header's validate
 * button; the page closes once the post is sent.
 */
public abstract class PostComposerPage extends BackCloseSubPage {
	
	/**
	 * Null until initComponents runs, so actionValidateButton does nothing before then.
	 */
	@Nullable CommentComposer composer;
	
	protected PostComposerPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	/** Sends the post. */
	@NonNull
	protected abstract AbstractRequestCallBack<?> createRequest(@NonNull String text, @NonNull List<String> imageUrls);
	
	@Nullable
	protected Integer getMaxLength() {
		return null;
	}
	
	protected int getHintResId() {
		return R.string.whats_on_your_mind_question;
	}
	
	/** The text of the post being edited, null for a new post. */
	@Nullable
	protected String getInitialText() {
		return null;
	}
	
	@Nullable
	protected List<String> getInitialImageUrls() {
		return null;
	}
	
	/** The post was sent. */
	protected void onPostCompleted() {
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_wall_post_composer;
	}
	
	@Override
	protected int getTitleStringResId() {
		// Edit mode is detected by non-null initial text; an editing subclass must return non-null
		// text, even an empty string, to get the edit title.
		return getInitialText() == null ? R.string.new_post : R.string.edit;
	}
	
	@Override
	protected void initComponents(View view) {
		final View validateButton = view.findViewById(R.id.component_header_validate_button);
		((EditText) view.findViewById(R.id.subpage_wall_post_composer_textview)).setHint(getHintResId());
		
		composer = new CommentComposer(controller, this, view, new CommentComposer.CommentComposerOptions(R.id.subpage_wall_post_composer_pictures_upload_view,
				R.id.subpage_wall_post_composer_textview, new PicturesUploadsView.Style().setVisible(true).setSelected(false))) {
			@Override
			protected void updateButtonStates(boolean hasText, boolean isCommentPostingEnabled) {
				// Only the send state is used here; this page ignores hasText.
				validateButton.setEnabled(isCommentPostingEnabled);
			}
			
			@Nullable
			@Override
			protected Integer getMaxLength() {
				return PostComposerPage.this.getMaxLength();
			}
			
			@Override
			protected void onContentChanged() {
			}
			
			@NonNull
			@Override
			protected AbstractRequestCallBack<?> createPostRequest() {
				// Reads the trimmed text and the current URLs at send time, from within the
				// composer's progress task.
				return createRequest(getText(), getImageUrls());
			}
			
			@Override
			protected void onPosted() {
				onPostCompleted();
				closeSubPage();
			}
		};
		// Set after the composer exists, so its TextWatcher updates the validate button for the
		// prefilled text.
		if (getInitialText() != null) {
			composer.setText(getInitialText());
		}
		if (getInitialImageUrls() != null) {
			composer.setImageUrls(getInitialImageUrls());
		}
		
		view.findViewById(R.id.subpage_wall_post_composer_image_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.ADD_COMMENT_IMAGE) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// Makes the pictures view visible and opens the picture picker.
				composer.addImageButtonHandler();
				callback.runDefaultAction();
			}
		});
	}
	
	@Override
	protected void actionValidateButton(@NonNull ActionCallback callback) {
		if (composer != null) {
			composer.postComment(callback);
		}
	}
}
