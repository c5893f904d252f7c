/*
 * Renders one wall comment as a block. initView looks up the child views and hides the side bars
 * and bottom spacer, and each applyParams call then restyles those views from a Params object. The
 * static factory picks the Raw or HTML Params subclass by whether the comment has HTML text, shows
 * the side bar for sub-comments, and copies the summary, syncing and just-posted flags.
 * applyParams chooses a status line, hands the body to the subclass, and in full mode sets up the
 * sub-comment counter and reply button. Greyed-out or syncing comments are dimmed and their
 * controls disabled, and lastAlpha remembers the alpha last applied.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.theme.BrandingStore;
import app.ui.ImageHelper;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.drawable.ColorCircleDrawable;
import com.jalladex.androidutils.view.uicomponents.ViewWithFlatScaledBackground;
import com.jalladex.androidutils.view.uicomponents.ViewWithRotatableFlatScaledBackground;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.WallComment;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;

public abstract class AbstractUIBSocialGroupComment<T extends AbstractUIBSocialGroupComment.Params> extends AbstractUIBSocialPost<T> {
	/**
	 * Alpha given to the child views when the comment is greyed out or syncing; otherwise they use
	 * 1.
	 */
	private static final float DISABLED_VIEWS_ALPHA = 0.5f;

	AbstractUIBSocialGroupComment(@NonNull Context context) {
		super(context);
	}

	//bar with solid color for the indented results
	private View sideLineViewSolid;
	//bar with partial alpha for the indented results
	private View sideLineViewTransparent;
	private TextView userNameAbrevTextView;
	private TextView userNameFullTextView;
	private TextView statusTextView;
	private ViewWithRotatableFlatScaledBackground statusIconView;
	
	private View bodyContainer;

	private TextView footerAddedTimeTextView;
	
	private View commentsCountContainer;
	private TextView commentsCounterTextView;

	private ViewWithRotatableFlatScaledBackground countIconView;

	private View bottomSpacer;
	
	private View replyContainer;
	private ViewWithFlatScaledBackground replyIconView;

	/**
	 * Alpha last pushed to the children by applyParams. It starts at 1, so a first call for an
	 * undimmed comment skips the alpha pass, while a first dimmed call applies 0.5 to every listed
	 * child.
	 */
	private float lastAlpha = 1f;
	
	/**
	 * Chained builder for one comment's display state; each setter returns the same Params. The
	 * package-private flags are read directly by applyParams.
	 */
	public abstract static class Params<T extends AbstractUIBSocialGroupComment> extends AbstractUIBSocialPost.Params<T> {
		@NonNull
		public final WallComment feedPostComment;
		/**
		 * Attached to the counter container only when the comment has at least one sub-comment and
		 * its children are not being fetched.
		 */
		@Nullable ClickActionListener onCommentsClickAction;
		@Nullable ClickActionListener onReplyClickAction; //comment reply widget
		boolean isDisplayingChildren;
		boolean isFetchingChildren;
		boolean isSyncing;
		boolean isJustPosted;
		boolean sideLineVisible = false;
		boolean isGrayedOut;
		
		public Params(@NonNull Context context, @NonNull  WallComment feedPostComment) {
			super(context);
			this.feedPostComment = feedPostComment;
		}
		
		/**
		 * Drops the listener and returns this without storing it, so a listener set here never
		 * reaches the view; setOnCommentsClickAction is the setter that takes effect.
		 */
		@Override
		@Deprecated //should use #setOnCommentsClickAction to effectively set a listener for comments click
		public Params<T> setOnClickListener(@Nullable ClickActionListener onClickListener) {
			return this;
		}
		
		public Params<T> setOnCommentsClickAction(@Nullable ClickActionListener onCommentsClickAction) {
			this.onCommentsClickAction = onCommentsClickAction;
			return this;
		}
		
		public Params<T> setOnReplyClickAction(@Nullable ClickActionListener onReplyClickAction) {
			this.onReplyClickAction = onReplyClickAction;
			return this;
		}
		
		public Params<T> setDisplayingChildren(boolean isDisplayingChildren) {
			this.isDisplayingChildren = isDisplayingChildren;
			return this;
		}
		
		public Params<T> setFetchingChildren(boolean isFetchingChildren) {
			this.isFetchingChildren = isFetchingChildren;
			return this;
		}
		
		public Params<T> setSyncing(boolean isSyncing) {
			this.isSyncing = isSyncing;
			return this;
		}
		
		public Params<T> setJustPosted(boolean isJustPosted) {
			this.isJustPosted = isJustPosted;
			return this;
		}
		
		public Params<T> setSideLineVisible(boolean sideLineVisible) {
			this.sideLineVisible = sideLineVisible;
			return this;
		}

		public Params<T> setGrayedOut(boolean isGrayedOut) {
			this.isGrayedOut = isGrayedOut;
			return this;
		}
	}
	
	/**
	 * Builds Params for a comment. For example, a SocialGroupSubComment with empty HTML text gets
	 * UIBSocialGroupCommentRaw.Params with the side line on, and a top-level comment with HTML
	 * text gets UIBSocialGroupCommentHTML.Params with the side line off.
	 */
	public static Params createViewParamsFromSocialGroupComment(@NonNull Context context, boolean summaryViewMode,
			@NonNull WallComment feedPostComment, boolean isSyncing, boolean isJustPosted) {
		Params<?> params;
		if(CoreUtils.isEmpty(feedPostComment.getCommentHtmlText())) {
			params = new UIBSocialGroupCommentRaw.Params(context, feedPostComment);
		} else {
			params = new UIBSocialGroupCommentHTML.Params(context, feedPostComment);
		}
		
		if(feedPostComment instanceof SocialGroupSubComment) {
			params.setSideLineVisible(true);
		}

		params.setSummaryViewMode(summaryViewMode);
		return params.setSyncing(isSyncing)
				.setJustPosted(isJustPosted);
	}

	/**
	 * Caches each child view by id. The side bars and bottom spacer start hidden, and applyParams
	 * shows them only when the params call for it.
	 */
	@Override
	protected void initView(View v) {
		sideLineViewTransparent = v.findViewById(R.id.component_ui_block_social_group_comment_side_line_view_transparent);
		sideLineViewSolid = v.findViewById(R.id.component_ui_block_social_group_comment_side_line_view_solid);

		sideLineViewTransparent.setVisibility(View.GONE);
		sideLineViewSolid.setVisibility(View.GONE);

		userNameAbrevTextView = v.findViewById(R.id.component_ui_block_social_group_comment_username_abrev_textview);
		userNameFullTextView = v.findViewById(R.id.component_ui_block_social_group_comment_username_full_textview);
		
		statusTextView = v.findViewById(R.id.component_ui_block_social_group_comment_status_textview);
		statusIconView = v.findViewById(R.id.component_ui_block_social_group_comment_status_iconview);
		
		bodyContainer = v.findViewById(R.id.component_ui_block_social_group_comment_body_container);
		
		footerAddedTimeTextView = v.findViewById(R.id.component_ui_block_social_group_comment_footer_added_time_textview);
		
		commentsCountContainer = v.findViewById(R.id.component_ui_block_social_group_comment_counter_container);
		commentsCounterTextView = v.findViewById(R.id.component_ui_block_social_group_comment_comments_counter_textview);
		countIconView = v.findViewById(R.id.component_ui_block_social_group_comment_count_icon);

		replyContainer = v.findViewById(R.id.component_ui_block_social_group_comment_reply_container);
		replyIconView = v.findViewById(R.id.component_ui_block_social_group_comment_reply_icon);
		
		bottomSpacer = v.findViewById(R.id.component_ui_block_social_group_comment_bottom_spacer);
		bottomSpacer.setVisibility(View.GONE);
	}
	
	/**
	 * Calls super first, then sets visibility and content for each child according to the flags.
	 * The branches are ordered as sync status, then summary versus full layout, then enabled state
	 * and alpha.
	 */
	@Override
	protected void applyParams(@NonNull T params) {
		super.applyParams(params);

		// Both greyed-out and syncing count as disabled. The listed children drop to 0.5 alpha and
		// the reply and counter controls are disabled.
		boolean isDeprecated = params.isGrayedOut || params.isSyncing;

		float childViewsAlpha = isDeprecated ? DISABLED_VIEWS_ALPHA : 1f;

		int brandingPrimaryColor = BrandingStore.getUiBrandingColor(context);

		if(params.sideLineVisible) {
			sideLineViewTransparent.setVisibility(View.VISIBLE);
			sideLineViewSolid.setVisibility(View.VISIBLE);

			// The transparent bar gets the branding colour at 20% alpha and the solid bar gets the
			// full colour.
			sideLineViewTransparent.setBackgroundColor(ViewUtils.withAlpha(brandingPrimaryColor, 0.20f));
			sideLineViewSolid.setBackgroundColor(brandingPrimaryColor);
		} else {
			sideLineViewTransparent.setVisibility(View.GONE);
			sideLineViewSolid.setVisibility(View.GONE);
		}

		WallComment feedPostComment = params.feedPostComment;

		String userName = feedPostComment.getAuthorDisplayName();
		
		ViewUtils.setBackgroundCompat(userNameAbrevTextView, new ColorCircleDrawable(ViewUtils.getAvatarColor(context, userName)));
		// The avatar shows the first character of the trimmed name, so "  Sam" becomes "S". An
		// empty name gives blank text on a circle coloured from that name.
		userNameAbrevTextView.setText(!CoreUtils.isEmpty(userName) ? "" + userName.trim().charAt(0) : "");
		
		userNameFullTextView.setText(userName);
		
		// Syncing takes precedence over just-posted, which takes precedence over the plain
		// timestamp. While syncing, the status text stays at full alpha even when everything else
		// is dimmed, and the icon spins in the branding colour.
		if(params.isSyncing) {
			statusTextView.setAlpha(1f);
			statusTextView.setText(R.string.syncing);
			statusIconView.setAllPaintColors(brandingPrimaryColor);
			ImageHelper.loadImageResource(context, statusIconView, R.drawable.ic_post_sync);
			statusIconView.setVisibility(View.VISIBLE);
			statusIconView.setRotateAnimationOn(true);
		} else if(params.isJustPosted) {
			statusTextView.setAlpha(childViewsAlpha);
			statusTextView.setText(R.string.discussion_posted);
			statusIconView.setAllPaintColors(0);
			ImageHelper.loadImageResource(context, statusIconView, R.drawable.ic_post_success);
			statusIconView.setVisibility(View.VISIBLE);
			statusIconView.setRotateAnimationOn(false);
		} else {
			statusIconView.setVisibility(View.GONE);
			// Clears the previous status image along with hiding the icon.
			statusIconView.setImageBitmap(null);

			// In summary mode the status row is hidden, and the added time appears in the footer
			// instead.
			if(params.summaryViewMode) {
				statusTextView.setVisibility(View.GONE);
			} else {
				statusTextView.setAlpha(childViewsAlpha);
				statusTextView.setVisibility(View.VISIBLE);
				statusTextView.setText(RETimeFormatter.pastMessageTimeToString(context, RETimeFormatter.EpochTime.fromSeconds(feedPostComment.getAddedTimeEpochSeconds())));
			}
		}

		// The subclass renders the comment body.
		setBodyTextFromSGC(feedPostComment);

		if(params.summaryViewMode) {
			footerAddedTimeTextView.setVisibility(View.VISIBLE);
			footerAddedTimeTextView.setText(RETimeFormatter.pastMessageTimeToString(context, RETimeFormatter.EpochTime.fromSeconds(feedPostComment.getAddedTimeEpochSeconds())));

			commentsCountContainer.setVisibility(View.GONE);
			countIconView.setVisibility(View.GONE);
			replyContainer.setVisibility(View.GONE);
			bottomSpacer.setVisibility(View.GONE);

		} else {
			footerAddedTimeTextView.setVisibility(View.GONE);

			// A negative count marks a comment that cannot hold replies. In that case the counter
			// and reply controls are hidden and the bottom spacer fills the gap. A count of 0
			// shows a disabled light-gray icon with no counter text. A count of 3 shows the
			// x_comments plural for quantity 3 in the branding accent.
			if(feedPostComment.getSubCommentsCount() < 0) {
				//cannot open comments under this comment
				commentsCountContainer.setVisibility(View.GONE);
				replyContainer.setVisibility(View.GONE);
				bottomSpacer.setVisibility(View.VISIBLE);
			} else {
				commentsCountContainer.setVisibility(View.VISIBLE);
				bottomSpacer.setVisibility(View.GONE);


				int accentColor;
				if(feedPostComment.getSubCommentsCount() == 0) {
					commentsCountContainer.setEnabled(false);
					commentsCounterTextView.setVisibility(View.GONE);
					accentColor = ViewUtils.getColorRes(context, R.color.light_gray);
				} else {
					commentsCountContainer.setEnabled(!isDeprecated);
					// While children are being fetched, the container is disabled and its listener
					// removed, so taps do nothing until a later call clears the fetching flag.
					if(params.isFetchingChildren) {
						commentsCountContainer.setEnabled(false);
						commentsCountContainer.setOnClickListener(null);
					} else {
						commentsCountContainer.setEnabled(!isDeprecated);
						commentsCountContainer.setOnClickListener(params.onCommentsClickAction);
					}
					commentsCounterTextView.setVisibility(View.VISIBLE);
					// The counter turns the branding colour while the children are shown, and dark
					// gray otherwise.
					commentsCounterTextView.setTextColor(params.isDisplayingChildren ? brandingPrimaryColor : ViewUtils.getColorRes(context, R.color.dark_gray2));
					commentsCounterTextView.setText(context.getResources().getQuantityString(R.plurals.x_comments, feedPostComment.getSubCommentsCount(), feedPostComment.getSubCommentsCount()));
					accentColor = brandingPrimaryColor;
				}
				
				// The icon shows a spinning sync image while fetching, the solid threads image
				// when expanded, and the outline image otherwise. It is then tinted with the
				// accent chosen above, which is light gray for zero sub-comments.
				if(params.isFetchingChildren) {
					ImageHelper.loadImageResource(context, countIconView, R.drawable.ic_post_sync);
					countIconView.setRotateAnimationOn(true);
				} else {
					if(params.isDisplayingChildren) {
						countIconView.setRotateAnimationOn(false);
						ImageHelper.loadImageResource(context, countIconView, R.drawable.ic_threads_solid);
					} else {
						countIconView.setRotateAnimationOn(false);
						ImageHelper.loadImageResource(context, countIconView, R.drawable.ic_theads_outline);
					}
				}
				countIconView.setVisibility(View.VISIBLE);
				countIconView.setAllPaintColors(accentColor);

				//color reply symbol
				replyIconView.setAllPaintColors(brandingPrimaryColor);

				// The reply button appears only when a reply action was supplied. Its enabled
				// state is set after this block in every mode.
				if (params.onReplyClickAction != null) {
					replyContainer.setVisibility(View.VISIBLE);
					replyContainer.setOnClickListener(params.onReplyClickAction);
				} else {
					replyContainer.setVisibility(View.GONE);
				}
			}
		}

		//set reply enabled state regardless of the mode
		replyContainer.setEnabled(!isDeprecated);

		// Alpha is rewritten only when it changes. For example, if lastAlpha is 1 and the comment
		// is now greyed out, 0.5 goes to every view below, and a second greyed-out call skips this
		// block. The status text and status icon are not in this list; their alpha is handled in
		// the status branches above.
		if (lastAlpha != childViewsAlpha) {
			lastAlpha = childViewsAlpha;
			sideLineViewTransparent.setAlpha(childViewsAlpha);
			sideLineViewSolid.setAlpha(childViewsAlpha);
			userNameAbrevTextView.setAlpha(childViewsAlpha);
			userNameFullTextView.setAlpha(childViewsAlpha);

			bodyContainer.setAlpha(childViewsAlpha);

			footerAddedTimeTextView.setAlpha(childViewsAlpha);

			commentsCountContainer.setAlpha(childViewsAlpha);
			replyContainer.setAlpha(childViewsAlpha);
			replyIconView.setAlpha(childViewsAlpha);
			commentsCounterTextView.setAlpha(childViewsAlpha);
			countIconView.setAlpha(childViewsAlpha);
			bottomSpacer.setAlpha(childViewsAlpha);
		}
	}

	/**
	 * Fills the body views from the comment; called once per applyParams.
	 */
	protected abstract void setBodyTextFromSGC(@NonNull WallComment feedPostComment);

	/**
	 * Routes a view-level click listener to the counter container rather than the whole block.
	 * applyParams replaces it whenever the comment has sub-comments.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		commentsCountContainer.setOnClickListener(l);
	}
}
