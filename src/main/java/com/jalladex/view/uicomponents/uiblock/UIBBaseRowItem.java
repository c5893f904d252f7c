/*
 * UI block that shows a title and a description in a row. Each text comes either from a string or
 * from a string resource, and margins, line limits, sizes, colours, title weight and link handling
 * come from its Params. The block finds its three views in initView from the layout that
 * getLayoutResId names. applyParams then writes the params onto those views each time params are
 * applied. Params is a builder whose setters return itself so calls can be chained.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.FontManager;
import app.ui.FontManager.FontWeight;
import app.ui.ViewUtils;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.RETextView;
import com.jalladex.utils.cache.item.ItemRef;

//UI Block: row with a title and a description
public class UIBBaseRowItem extends AbstractUIB<UIBBaseRowItem.Params> {
	
	private View contentContainer;
	private TextView titleTextView;
	private TextView descriptionTextView;
	
	UIBBaseRowItem(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_base_row_item;
	}
	
	@Override
	protected void initView(View view) {
		contentContainer = view.findViewById(R.id.component_ui_block_base_row_item_container);
		titleTextView = view.findViewById(R.id.component_ui_block_base_row_item_title_textview);
		descriptionTextView = view.findViewById(R.id.component_ui_block_base_row_item_description_textview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// The cast needs the container's layout params to be MarginLayoutParams, which means its
		// parent in the layout must support margins.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
		layoutParams.leftMargin = Math.round(ViewUtils.dpToPx(context, params.marginLeftDip));
		layoutParams.rightMargin = Math.round(ViewUtils.dpToPx(context, params.marginRightDip));
		// Setting the layout params again is what makes the view lay out once more with the new
		// margins.
		contentContainer.setLayoutParams(layoutParams);
		
		// The setTitle overloads leave at most one of title and titleResId non-null, so the helper
		// gets at most one source.
		setTextViewTextWithVisibily(titleTextView, params.titleResId, params.title);
		titleTextView.setMaxLines(params.titleMaxLines);
		// The faint style only changes which default dimen and colour resource are passed; any
		// explicit size or colour from the params is passed alongside.
		setTextViewTextSize(context, titleTextView, params.titleTextSizeSP,
		                    params.faintTitleStyle ? R.dimen.ui_block_base_row_item_faint_title_text_size : R.dimen.ui_block_base_row_item_title_text_size);
		setTextViewTextColor(context, titleTextView, params.titleTextColor,
		                     params.faintTitleStyle ? R.color.ui_block_faint_title_text_color : R.color.ui_block_title_text_color);
		// A null style leaves the typeface the view already has. Any weight other than BOLD
		// selects the regular typeface.
		if (params.titleTextStyle != null) {
			titleTextView.setTypeface(params.titleTextStyle == FontWeight.BOLD ? FontManager.getBoldTypeface(context) : FontManager.getRegularTypeface(context));
		}
		
		setTextViewTextWithVisibily(descriptionTextView, params.descriptionResId, params.description);
		descriptionTextView.setMaxLines(params.descriptionMaxLines);
		setTextViewTextSize(context, descriptionTextView, params.descriptionTextSizeSP, R.dimen.ui_block_base_row_item_description_text_size);
		// Links need both the flag and LinkMovementMethod to be tappable. A null movement method
		// removes link handling from a reused view.
		descriptionTextView.setLinksClickable(params.descriptionTextLinksClickable);
		descriptionTextView.setMovementMethod(params.descriptionTextLinksClickable ? LinkMovementMethod.getInstance() : null);
		// The analytics params are applied only when the layout supplies an RETextView.
		if (descriptionTextView instanceof RETextView) {
			((RETextView) descriptionTextView).setLinkClickAnalyticsActionParams(params.descriptionLinkClickActionParams);
		}
	}
	
	/**
	 * Fields are package-private so the block in this package reads them directly, and each setter
	 * fills one field and returns this.
	 */
	public static class Params extends AbstractUIBParams<UIBBaseRowItem> {
		
		@Nullable String  title;
		@Nullable Integer titleResId;
		/**
		 * By default the title is limited to one line.
		 */
		int titleMaxLines = 1;
		@Nullable Float   titleTextSizeSP;
		@Nullable @ColorInt Integer titleTextColor;
		@Nullable FontWeight titleTextStyle;
		/**
		 * Only switches which default size and colour resources applyParams uses for the title.
		 */
		boolean faintTitleStyle;
		
		@Nullable String  description;
		@Nullable Integer descriptionResId;
		/**
		 * By default the description is limited to two lines.
		 */
		int descriptionMaxLines = 2;
		@Nullable Float   descriptionTextSizeSP;
		boolean descriptionTextLinksClickable;
		@Nullable ItemRef descriptionLinkClickActionParams;
		
		/**
		 * Both side margins default to 16 dip unless a setter changes them.
		 */
		int marginLeftDip = 16;
		int marginRightDip = 16;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		/**
		 * Small grey title above a regular description
		 */
		public Params applyFaintTitleStyle() {
			this.faintTitleStyle = true;
			return this;
		}
		
		public Params setTitle(@Nullable String title) {
			this.title = title;
			// Clearing the resource id keeps the two title sources apart, so the last setTitle
			// call wins.
			this.titleResId = null;
			return this;
		}
		
		public Params setTitle(@Nullable Integer titleResId) {
			this.titleResId = titleResId;
			// Clearing the string gives the same rule: the last setTitle call wins.
			this.title = null;
			return this;
		}
		
		public Params setTitleMaxLines(int titleMaxLines) {
			this.titleMaxLines = titleMaxLines;
			return this;
		}
		
		public Params setTitleTextSizeSP(@Nullable Float titleTextSizeSP) {
			this.titleTextSizeSP = titleTextSizeSP;
			return this;
		}
		
		public Params setTitleTextColor(@Nullable @ColorInt Integer titleTextColor) {
			this.titleTextColor = titleTextColor;
			return this;
		}
		
		/**
		 * The field starts null, which leaves the title typeface untouched in applyParams.
		 */
		public Params setTitleTextStyle(@NonNull FontWeight titleTextStyle) {
			this.titleTextStyle = titleTextStyle;
			return this;
		}
		
		public Params setDescription(@Nullable String description) {
			this.description = description;
			// The last setDescription call wins, and the other source is cleared.
			this.descriptionResId = null;
			return this;
		}
		
		public Params setDescription(@Nullable Integer descriptionResId) {
			this.descriptionResId = descriptionResId;
			// The resource id replaces any string set before.
			this.description = null;
			return this;
		}
		
		public Params setDescriptionMaxLines(int descriptionMaxLines) {
			this.descriptionMaxLines = descriptionMaxLines;
			return this;
		}
		
		public Params setDescriptionTextSizeSP(@Nullable Float descriptionTextSizeSP) {
			this.descriptionTextSizeSP = descriptionTextSizeSP;
			return this;
		}
		
		public Params setDescriptionTextLinksClickable(boolean descriptionTextLinksClickable) {
			this.descriptionTextLinksClickable = descriptionTextLinksClickable;
			return this;
		}
		
		public Params setDescriptionLinkClickActionParams(@Nullable ItemRef descriptionLinkClickActionParams) {
			this.descriptionLinkClickActionParams = descriptionLinkClickActionParams;
			return this;
		}
		
		public Params setMarginLeftDip(int marginLeftDip) {
			this.marginLeftDip = marginLeftDip;
			return this;
		}
		
		public Params setMarginRightDip(int marginRightDip) {
			this.marginRightDip = marginRightDip;
			return this;
		}
		
		/**
		 * Overridden only to narrow the return type to Params, so chained calls keep the builder
		 * type.
		 */
		@Override
		public Params setBackgroundColor(@ColorInt int backgroundColor) {
			super.setBackgroundColor(backgroundColor);
			return this;
		}
	}
	
}
