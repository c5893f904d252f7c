/*
 * A footer view for writing a comment: it inflates its own layout, holds an image button and a
 * send button, and passes text and picture handling to a CommentComposer. onFinishInflate must run
 * before setUpComposer, which needs both buttons; the page then supplies FooterActions for the
 * length limit and for building the post request. Clicking the image button adds an image through
 * the composer, and clicking send asks the composer to post.
 */
package com.jalladex.view.page.community.wall.comments;

import app.chat.AppController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ViewUtils;
import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.screens.community.wall.post.CommentComposer;
import com.jalladex.view.uicomponents.PicturesUploadsView;

import java.util.List;

public class WriteNewCommentFooterView extends LinearLayout {

	private View imageButton;
	private View sendButton;
	
	private CommentComposer composer;

	public WriteNewCommentFooterView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views are looked up only after this layout is inflated into the footer.
		ViewUtils.getInflater(getContext()).inflate(R.layout.component_write_new_comment_footer, this);
		
		imageButton = findViewById(R.id.component_write_new_comment_footer_image_button);
		sendButton = findViewById(R.id.component_write_new_comment_footer_send_text_button);
	}

	/**
	 * Lets the page choose the maximum length (null is allowed) and build the request that sends
	 * the comment.
	 */
	public abstract static class FooterActions {
		@Nullable protected abstract Integer getMaxLength();
		@NonNull protected abstract AbstractRequestCallBack<?> createRequest(String text, List<String> imageUrlsToAdd);
	}

	public void setUpComposer(AppController controller, PageHost pageHost, View rootView, FooterActions actions) {
		// The composer finds its picture strip and text field inside rootView; the picture strip
		// starts hidden and selected.
		composer = new CommentComposer(controller, pageHost, rootView, new CommentComposer.CommentComposerOptions(R.id.component_write_new_comment_footer_pictures_upload_view,
				R.id.component_write_new_comment_footer_textview, new PicturesUploadsView.Style().setVisible(false).setSelected(true))) {

			@Override
			protected void updateButtonStates(boolean hasText, boolean isCommentPostingEnabled) {
				// The image button stays enabled; only the send button follows the composer's
				// posting state, and hasText is ignored.
				WriteNewCommentFooterView.this.imageButton.setEnabled(true);
				WriteNewCommentFooterView.this.sendButton.setEnabled(isCommentPostingEnabled);
			}

			@Override
			@Nullable
			protected Integer getMaxLength() {
				return actions.getMaxLength();
			}

			@Override
			protected void onContentChanged() {}

			@Override
			@NonNull
			protected AbstractRequestCallBack<?> createPostRequest() {
				// The composer's current text and image URLs are handed to the page's request
				// builder.
				String text = getText();
				List<String> imageUrls = getImageUrls();
				return actions.createRequest(text, imageUrls);
			}
		};

		imageButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.ADD_COMMENT_IMAGE) {

			@Override
			public void onClickImpl(final View v, final @NonNull ActionCallback callback) {
				composer.addImageButtonHandler();
				// The default click action runs right after the image handler is started.
				callback.runDefaultAction();
			}
		});

		sendButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.POST_COMMENT) {

			@Override
			public void onClickImpl(final View v, final @NonNull ActionCallback callback) {
				// The callback goes to the composer, which decides when the click action
				// completes.
				composer.postComment(callback);
			}
		});
	}
}
