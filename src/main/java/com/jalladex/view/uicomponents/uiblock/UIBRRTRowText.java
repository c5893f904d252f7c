/*
 * Renders one rich-text row as a styled, partly clickable text block. applyParams joins every
 * child span's text into one SpannableString, lays style spans over each child's character range,
 * sets the result on the text view, then applies the row's gravity and its padding as margins.
 * Link children get the branding colour, an underline and a click handler that goes through
 * handleCampusLinkClick, and the other colour and style helpers return early for them. The text
 * view field is filled in initView and read by every instance method, so those methods need
 * initView to have run first.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.whitelabel.RowLayoutUtils;
import app.ui.ViewUtils;
import app.theme.BrandingStore;
import app.chat.AppController;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.androidutils.view.uicomponents.RETextView;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowTextContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowTextContentSpan;
import com.jalladex.utils.cache.item.Identifiable;
import com.jalladex.utils.cache.item.ItemRef;
import com.jalladex.utils.cache.item.Indexed;
import com.jalladex.view.page.link.LinkOpener;

public class UIBRRTRowText extends AbstractUIB<UIBRRTRowText.Params> {
	
	public static class Params extends AbstractUIBParams<UIBRRTRowText> {
		
		/**
		 * The row to render; unless its content is an RRTRowTextContent, the text view is set to
		 * null text.
		 */
		@Nullable private RRTRow  textContent;
		
		/**
		 * Passed unchanged into every link's click handler and from there into the ItemRef given
		 * to ViewStyleController.applyViewNamed.
		 */
		@Nullable private Integer linkClickAnalyticsExtraInt;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setLinkClickAnalyticsExtraInt(@Nullable Integer linkClickAnalyticsExtraInt) {
			this.linkClickAnalyticsExtraInt = linkClickAnalyticsExtraInt;
			return this;
		}
		
		public Params setTextContent(@Nullable RRTRow textContent) {
			this.textContent = textContent;
			return this;
		}
	}
	
	/**
	 * Set in initView and used for the text, alignment, margins and as the click target.
	 */
	private RETextView textView;
	
	public UIBRRTRowText(@NonNull Context context) {
		super(context);
	}
	
	
	/**
	 * Adds a background span only for non-link children whose background_color parses; when
	 * parseColorOrNull returns null, no span is added and the range keeps the view's own
	 * background.
	 */
	private static void applyBackgroundColorIfNeeded(@NonNull SpannableString spannableString, int spanStart, int spanEnd, @NonNull RRTRowTextContentSpan rrtRowTextContentSpan) {
		if (rrtRowTextContentSpan.link_data != null) {
			return;
		}
		
		Integer parsedBackgroundColor = ViewUtils.parseColorOrNull(rrtRowTextContentSpan.background_color);
		if (parsedBackgroundColor == null) {
			return;
		}
		BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(parsedBackgroundColor);
		spannableString.setSpan(backgroundColorSpan, spanStart, spanEnd, 
				Spanned.SPAN_COMPOSING);
	}
	
	/**
	 * Maps the two flags to one StyleSpan: both set gives BOLD_ITALIC, one gives BOLD or ITALIC,
	 * and neither adds nothing. Link children are skipped, so their is_bold and is_italic flags
	 * have no effect.
	 */
	private static void applyBoldItalicIfNeeded(@NonNull SpannableString spannableString, int spanStart, int spanEnd, @NonNull RRTRowTextContentSpan rrtRowTextContentSpan) {
		if (rrtRowTextContentSpan.link_data != null) {
			return;
		}
		
		Integer styleFlags = null;
		boolean is_bold = rrtRowTextContentSpan.is_bold;
		boolean is_italic = rrtRowTextContentSpan.is_italic;
		if (is_bold && is_italic) {
			styleFlags = Typeface.BOLD_ITALIC;
		} else if (is_bold) {
			styleFlags = Typeface.BOLD;
		} else if (is_italic) {
			styleFlags = Typeface.ITALIC;
		}
		
		if (styleFlags == null) {
			return;
		}
		
		StyleSpan styleSpan = new StyleSpan(styleFlags);
		spannableString.setSpan(styleSpan, spanStart, spanEnd,
				Spanned.SPAN_COMPOSING);
	}
	
	/**
	 * Runs only for children with link_data. It colours the range with the UI branding colour,
	 * underlines it and makes it clickable. The ClickableSpan captures the context, link and
	 * analytics int, and passes a null click item to handleCampusLinkClick.
	 */
	private static void applyHyperlinkIfNeeded(final @NonNull Context context, @NonNull SpannableString spannableString, 
			int spanStart, int spanEnd, @NonNull RRTRowTextContentSpan rrtRowTextContentSpan, final @Nullable Integer linkClickAnalyticsExtraInt) {
		final CampusLink campusLink = rrtRowTextContentSpan.link_data;
		if (campusLink == null) {
			return;
		}
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(BrandingStore.getUiBrandingColor(context));
		spannableString.setSpan(foregroundColorSpan, spanStart, spanEnd,
				Spanned.SPAN_COMPOSING);	
				
		// Links are always underlined
		UnderlineSpan underlineSpan = new UnderlineSpan();
		spannableString.setSpan(underlineSpan, spanStart, spanEnd,
				Spanned.SPAN_COMPOSING);
		
		ClickableSpan clickableSpan = new ClickableSpan() {
			
			@Override
			public void onClick(@NonNull View widget) {
				handleCampusLinkClick(context, campusLink, null, linkClickAnalyticsExtraInt);
			}
		};
		spannableString.setSpan(clickableSpan, spanStart, spanEnd,
				Spanned.SPAN_COMPOSING);
	}
	
	/**
	 * Gravity is set on the whole text view, so alignment applies per row and not per child span.
	 */
	private void applyTextAlign(@Nullable RRTRow textContent) {
		int textAlignment = RowLayoutUtils.getGravity(textContent);
		textView.setGravity(textAlignment);
	}
	
	/**
	 * Every non-link child gets an explicit foreground colour: its own text_color if that parses,
	 * otherwise the fixed #333333, with Color.BLACK as the fallback given to parseColor.
	 */
	private static void applyTextColorIfNeeded(@NonNull SpannableString spannableString, int spanStart, int spanEnd, @NonNull RRTRowTextContentSpan rrtRowTextContentSpan) {
		if (rrtRowTextContentSpan.link_data != null) {
			return;
		}
		
		Integer parsedTextColor = ViewUtils.parseColorOrNull(rrtRowTextContentSpan.text_color);
		boolean mustForceStandardColor = parsedTextColor == null;
		if (mustForceStandardColor) {
			parsedTextColor = ViewUtils.parseColor("#333333", Color.BLACK);
		}
		
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(parsedTextColor);
		spannableString.setSpan(foregroundColorSpan, spanStart, spanEnd,
				Spanned.SPAN_COMPOSING);
	}
	
	/**
	 * The row's padding values are applied as margins on the text view, each converted from dp to
	 * px and rounded. With a null row, or layout params that are not MarginLayoutParams, the
	 * margins stay as they were.
	 */
	private void applyTextPadding(@Nullable RRTRow textContent) {
		if (textContent == null) {
			return;
		}
		ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
		if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
			return;
		}
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
		
		marginParams.topMargin      = Math.round(ViewUtils.dpToPx(context, textContent.padding_top));
		marginParams.leftMargin     = Math.round(ViewUtils.dpToPx(context, textContent.padding_left));
		marginParams.bottomMargin   = Math.round(ViewUtils.dpToPx(context, textContent.padding_bottom));
		marginParams.rightMargin    = Math.round(ViewUtils.dpToPx(context, textContent.padding_right));
		
		textView.setLayoutParams(marginParams);
	}
	
	/**
	 * Unlike the other helpers, this one applies to every child, links included.
	 */
	private static void applyTextSize(@NonNull Context context, @NonNull SpannableString spannableString, int spanStart, int spanEnd, @NonNull RRTRowTextContentSpan rrtRowTextContentSpan) {
		// Keep the text size within the allowed range
		int textSize = rrtRowTextContentSpan.text_size;
		if (textSize < 8) {
			textSize = 8;
		}
		if (textSize > 40) {
			textSize = 40;
		}
		
		// Convert to px (size in sp), then bound it by the same range in dp
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float min_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,  metrics);
		float max_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
		float target_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics);
		
		// Example: a text_size of 50 is first cut to 40 sp. At density 2 with font scale 1.3, that
		// is 104 px against a maximum of 80 px, so the span uses 80 px. A large system font scale
		// therefore cannot push text past 40 dp.
		if (target_size < min_size) {
			target_size = min_size;
		}
		else if (target_size > max_size) {
			target_size = max_size;
		}
		
		// AbsoluteSizeSpan with only a size argument takes pixels, hence the rounding of the
		// already converted size.
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Math.round(target_size));
		spannableString.setSpan(absoluteSizeSpan, spanStart, spanEnd,
				Spanned.SPAN_COMPOSING);	
	}
	
	/**
	 * Underlines only non-link children that ask for it. Links are underlined in
	 * applyHyperlinkIfNeeded, so these helpers never put two UnderlineSpans on one range.
	 */
	private static void applyUnderlineToSpanIfNeeded(@NonNull SpannableString spannableString, int spanStart, int spanEnd, @NonNull RRTRowTextContentSpan rrtRowTextContentSpan) {
		if (rrtRowTextContentSpan.link_data != null) {
			return;
		}
		
		if (!rrtRowTextContentSpan.is_underlined) {
			return;
		}
		
		UnderlineSpan underlineSpan = new UnderlineSpan();
		spannableString.setSpan(underlineSpan, spanStart, spanEnd,
				Spanned.SPAN_COMPOSING);
	}
	
	/**
	 * Public so other callers can send campus link clicks through the same path. It does nothing
	 * when no AppController is available. The context style is read from the main activity before
	 * the link is opened, then applied to the current page's view together with the raw link URL
	 * and an ItemRef of the click item and analytics int.
	 */
	public static void handleCampusLinkClick(@NonNull Context context, @NonNull CampusLink campusLink, @Nullable Identifiable clickItem, @Nullable Integer linkClickAnalyticsExtraInt) {
		AppController appController = AppController.getInstance(context);
		if (appController == null) {
			return;
		}
		
		Indexed contextStyleNotNull = ViewStyleController.getContextStyle(appController.getMainActivity());
		LinkOpener.openLink(appController.getMainView(), campusLink);
		ViewStyleController.applyViewNamed(appController.getMainView().getCurrentPage().getView(), contextStyleNotNull, campusLink.getRawLinkURL(), new ItemRef(clickItem, linkClickAnalyticsExtraInt));
	}
	
	
	/**
	 * Returns null for a null row or for non-text content. Otherwise it builds the whole string
	 * first, so that each span can be set on known offsets.
	 */
	@Nullable
	private static Spanned textContentToSpannable(@NonNull Context context, @Nullable RRTRow textContent, @Nullable Integer linkClickAnalyticsExtraInt) {
		if (textContent == null) {
			return null;
		}
		
		if (!(textContent.content instanceof RRTRowTextContent)) {
			return null;
		}
		
		RRTRowTextContent rrtRowTextContent = (RRTRowTextContent) textContent.content;
		
		StringBuilder stringBuilder = new StringBuilder();
		for (RRTRowTextContentSpan rrtRowTextContentSpan : rrtRowTextContent.children) {
			stringBuilder.append(rrtRowTextContentSpan.text);
		}
		
		SpannableString spannableString = new SpannableString(stringBuilder.toString());
		
		// spanStart walks the joined string: children "Hi " and "there" get the ranges 0–3 and
		// 3–8. Both loops must go over the same children in the same order, or the ranges drift
		// from the text.
		int spanStart = 0;
		for (RRTRowTextContentSpan rrtRowTextContentSpan : rrtRowTextContent.children) {
			int spanEnd = spanStart + rrtRowTextContentSpan.text.length();
			applyTextSize(context, spannableString, spanStart, spanEnd, rrtRowTextContentSpan);
			applyBoldItalicIfNeeded(spannableString, spanStart, spanEnd, rrtRowTextContentSpan);
			applyUnderlineToSpanIfNeeded(spannableString, spanStart, spanEnd, rrtRowTextContentSpan);
			applyTextColorIfNeeded(spannableString, spanStart, spanEnd, rrtRowTextContentSpan);
			applyBackgroundColorIfNeeded(spannableString, spanStart, spanEnd, rrtRowTextContentSpan);
			applyHyperlinkIfNeeded(context, spannableString, spanStart, spanEnd, rrtRowTextContentSpan, linkClickAnalyticsExtraInt);
			
			spanStart = spanEnd;
		}
		
		return spannableString;
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// Text is set before alignment and padding, and all three read the same row. A null row
		// gives null text and leaves the margins unchanged.
		textView.setText(textContentToSpannable(context, params.textContent, params.linkClickAnalyticsExtraInt));
		applyTextAlign(params.textContent);
		applyTextPadding(params.textContent);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_rrt_row_text;
	}
	
	@NonNull
	@Override
	View getOnClickListenerTargetView() {
		return textView;
	}
	
	@Override
	protected void initView(View v) {
		textView = v.findViewById(R.id.ui_block_rrt_row_text_textview);
		// LinkMovementMethod is what delivers taps to the ClickableSpans; without it, link
		// children would not react.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setHandleLinkClickAnalytics(false); // We handle our own analytics
	}
}
