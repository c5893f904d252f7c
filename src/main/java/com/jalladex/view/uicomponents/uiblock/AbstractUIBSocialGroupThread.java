/*
 * Renders a discussion thread block. initView caches the category, title, time, counter and icon
 * views, and applyParams fills them from a Params that wraps a SocialGroupThread. The factory
 * picks the Raw or HTML Params subclass by whether message_html is empty, and it always turns
 * summary mode on. Summary mode hides the category label, the thread counter and its icon. Full
 * mode shows all three and tints the icon in the branding colour. The body text is rendered by the
 * subclass through setBodyTextFromSGT.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.theme.BrandingStore;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.ViewWithFlatScaledBackground;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;

public abstract class AbstractUIBSocialGroupThread<T extends AbstractUIBSocialGroupThread.Params> extends AbstractUIBSocialPost<T> {

	AbstractUIBSocialGroupThread(@NonNull Context context) {
		super(context);
	}

	private TextView categoryTextView;
	private TextView titleTextView;
	private TextView addedTimeTextView;
	
	private TextView commentsCounterTextView;
	private ViewWithFlatScaledBackground countIconView;
	
	/**
	 * Holds the thread to show. isTextEllipsized limits the title to a single line.
	 */
	public abstract static class Params<T extends AbstractUIBSocialGroupThread> extends AbstractUIBSocialPost.Params<T> {
		@NonNull
		public final SocialGroupThread socialGroupThread;

		@SuppressWarnings("WeakerAccess")
		boolean isTextEllipsized;

		public Params(@NonNull Context context, @NonNull SocialGroupThread socialGroupThread) {
			super(context);
			this.socialGroupThread = socialGroupThread;
		}
		
		@SuppressWarnings("WeakerAccess")
		public Params<T> setTextEllipsized(boolean isTextEllipsized) {
			this.isTextEllipsized = isTextEllipsized;
			return this;
		}
	}
	
	/**
	 * For example, a thread with empty message_html gets UIBSocialGroupThreadRaw.Params, and any
	 * other thread gets UIBSocialGroupThreadHTML.Params. Both are returned in summary mode.
	 */
	public static  Params createSummaryViewParamsFromSocialGroupThread(@NonNull Context context, @NonNull SocialGroupThread socialGroupThread) {
		Params<?> params;
		if(CoreUtils.isEmpty(socialGroupThread.message_html)) {
			params = new UIBSocialGroupThreadRaw.Params(context, socialGroupThread);
		} else {
			params = new UIBSocialGroupThreadHTML.Params(context, socialGroupThread);
		}
		
		params.setSummaryViewMode(true);
		return params;
	}

	@Override
	protected void initView(View v) {
		categoryTextView = v.findViewById(R.id.component_ui_block_social_group_thread_category_textview);
		titleTextView = v.findViewById(R.id.component_ui_block_social_group_thread_title_textview);
		addedTimeTextView = v.findViewById(R.id.component_ui_block_social_group_thread_added_time_textview);
		commentsCounterTextView = v.findViewById(R.id.component_ui_block_social_group_thread_comments_counter_textview);
		countIconView = v.findViewById(R.id.component_ui_block_social_group_thread_count_icon);
	}
	
	@Override
	protected void applyParams(@NonNull T params) {
		super.applyParams(params);

		SocialGroupThread socialGroupThread = params.socialGroupThread;
		
		if(params.summaryViewMode) {
			categoryTextView.setVisibility(View.GONE);
		} else {
			categoryTextView.setVisibility(View.VISIBLE);
			categoryTextView.setText(R.string.discussion);
		}

		// Integer.MAX_VALUE lifts the line limit, so a title clipped to one line on an earlier
		// call expands again when the flag is false.
		titleTextView.setMaxLines(params.isTextEllipsized ? 1 : Integer.MAX_VALUE);
		titleTextView.setText(socialGroupThread.subject);

		setBodyTextFromSGT(socialGroupThread);

		// added_time is in epoch seconds and becomes a relative past-time string.
		addedTimeTextView.setText(RETimeFormatter.pastMessageTimeToString(context, RETimeFormatter.EpochTime.fromSeconds(socialGroupThread.added_time)));
	
		if(params.summaryViewMode) {
			commentsCounterTextView.setVisibility(View.GONE);
			countIconView.setVisibility(View.GONE);
		} else {
			commentsCounterTextView.setVisibility(View.VISIBLE);
			// comment_count selects the plural form and also fills its format argument.
			commentsCounterTextView.setText(context.getResources().getQuantityString(R.plurals.x_discussion_threads, socialGroupThread.comment_count, socialGroupThread.comment_count));
			
			countIconView.setVisibility(View.VISIBLE);

			// The same branding colour is used for the normal, pressed and disabled paints, so the
			// icon looks identical in every state.
			int color = BrandingStore.getUiBrandingColor(this.context);
			countIconView.setPaintColor(color);
			countIconView.setPaintPressedColor(color);
			countIconView.setPaintDisabledColor(color);
		}
	}
	
	protected abstract void setBodyTextFromSGT(@NonNull SocialGroupThread socialGroupThread);
}
