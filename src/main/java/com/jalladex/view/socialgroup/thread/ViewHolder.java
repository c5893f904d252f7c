/*
 * Looks up every view of the wall post row layout by id, once per row, and keeps them in fields so
 * binding code does not repeat findViewById. The public fields are the row's root and its state
 * views, usable from other packages. The package-private fields hold the post's content views and
 * can only be read by code in this package. An id missing from the given view's tree leaves its
 * field null, because findViewById returns null in that case.
 */
package com.jalladex.view.socialgroup.thread;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebRoundImageView;

/**
 * The views of a wall post row (component_wall_post_row): the post's author, text, picture and counters, with the
 * progress, error, empty and retry views a row shows while it stands for a list state instead of a post.
 */
public class ViewHolder {
	/**
	 * The view passed in, kept so callers can reach the row itself.
	 */
	public final View rootView;
	public final View contentView;
	/**
	 * These state views can be read by code outside this package.
	 */
	public final View progressView;
	public final View errorView;
	public final View emptyView;
	public final View retryView;
	public final Button button;
	
	/**
	 * Package-private, so only binding code in this package can fill these.
	 */
	final WebRoundImageView avatarView;
	final View avatarBadgeView;
	final TextView authorNameView;
	final TextView timeView;
	final WebImageView categoryIconView;
	final TextView categoryNameView;
	final TextView messageView;
	final WebImageView imageView;
	final TextView imagesCountView;
	final TextView likesCountView;
	final TextView commentsCountView;
	final View likeButton;
	final View commentButton;
	final View moreButton;
	
	/**
	 * Expects a view inflated from the wall post row layout; every lookup below searches this
	 * view's tree.
	 */
	public ViewHolder(View rootView) {
		this.rootView = rootView;
		contentView = rootView.findViewById(R.id.component_wall_post_row_content);
		progressView = rootView.findViewById(R.id.component_wall_post_row_progress);
		errorView = rootView.findViewById(R.id.component_wall_post_row_error);
		emptyView = rootView.findViewById(R.id.component_wall_post_row_empty);
		retryView = rootView.findViewById(R.id.component_wall_post_row_retry);
		button = rootView.findViewById(R.id.component_wall_post_row_button);
		avatarView = rootView.findViewById(R.id.component_wall_post_row_avatar);
		avatarBadgeView = rootView.findViewById(R.id.component_wall_post_row_avatar_badge);
		authorNameView = rootView.findViewById(R.id.component_wall_post_row_author_name);
		timeView = rootView.findViewById(R.id.component_wall_post_row_time);
		categoryIconView = rootView.findViewById(R.id.component_wall_post_row_category_icon);
		categoryNameView = rootView.findViewById(R.id.component_wall_post_row_category_name);
		messageView = rootView.findViewById(R.id.component_wall_post_row_message);
		imageView = rootView.findViewById(R.id.component_wall_post_row_image);
		imagesCountView = rootView.findViewById(R.id.component_wall_post_row_images_count);
		likesCountView = rootView.findViewById(R.id.component_wall_post_row_likes_count);
		commentsCountView = rootView.findViewById(R.id.component_wall_post_row_comments_count);
		likeButton = rootView.findViewById(R.id.component_wall_post_row_like_button);
		commentButton = rootView.findViewById(R.id.component_wall_post_row_comment_button);
		moreButton = rootView.findViewById(R.id.component_wall_post_row_more_button);
	}
}
