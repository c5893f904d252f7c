/*
 * Text view that tints links with the branding color and reports link taps. On a touch release
 * while a selection exists, it reads the selected text and the view style before the superclass
 * handles the touch, then passes both, together with optional analytics params, to
 * ViewStyleController. setText also announces new text through accessibility when the view holds
 * accessibility focus.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.theme.BrandingStore;
import app.ui.accessibility.AccessibilityUtils;
import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.utils.cache.item.Indexed;
import com.jalladex.utils.cache.item.ItemRef;

public class RETextView extends AppCompatTextView {

    /**
     * Extra parameters sent with each reported link tap; may stay null.
     */
    private @Nullable ItemRef linkClickAnalyticsParams;
    /**
     * When false, touches go straight to the superclass and no link tap is reported.
     */
    private           boolean handleLinkClickAnalytics = true;

    public RETextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        applyLinkColors();
    }

    /**
     * Returns null only when both ends are -1; otherwise the start is clamped to 0 and the end to
     * the text length, e.g. start -1 and end 5 on 3 characters gives the range 0 to 3.
     */
    private @Nullable String getCurrentlySelectedText() {
        final int selectionStart = getSelectionStart();
        final int selectionEnd = getSelectionEnd();
        if ((selectionStart == -1) && (selectionEnd == -1)) {
            return null;
        }

        final CharSequence text = getText();
        final int myTextLength = text.length();

        return text.
                subSequence(Math.max(0, selectionStart),
                        (selectionEnd == -1) || (selectionEnd > myTextLength) ? myTextLength : selectionEnd).toString();
    }

    public void applyLinkColors() {
        final int textColor = getTextColors().getDefaultColor();
        int linkColor = BrandingStore.getUiBrandingColor(getContext());
        // A default color of 0 (fully transparent) means there is no usable text color, so the
        // branding color is used for the text as well.
        if (textColor == 0) {
            // We have no default text color, apply link color as text color
            setTextColor(linkColor);
        }
        setLinkTextColor(linkColor);
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        if (!handleLinkClickAnalytics) {
            return super.onTouchEvent(event);
        }

        final Indexed viewStyle = ViewStyleController.getViewStyle(this);
        final String currentlySelectedText = getCurrentlySelectedText();

        // Only a release with a selection counts, and both the text and the style were captured
        // before super.onTouchEvent runs.
        final boolean wasLinkClick = ((event.getAction() == MotionEvent.ACTION_UP) && (currentlySelectedText != null));

        final boolean result = super.onTouchEvent(event);

        // Reported after the superclass has handled the touch; the superclass result is returned
        // unchanged.
        if (wasLinkClick) {
            ViewStyleController.applyViewNamed(this, viewStyle, currentlySelectedText, linkClickAnalyticsParams);
        }
        return result;
    }

    public void setHandleLinkClickAnalytics(final boolean handleLinkClickAnalytics) {
        this.handleLinkClickAnalytics = handleLinkClickAnalytics;
    }

    public void setLinkClickAnalyticsActionParams(@Nullable final ItemRef linkClickAnalyticsParams) {
        this.linkClickAnalyticsParams = linkClickAnalyticsParams;
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        super.setText(text, type);

        // Announcing needs API 21 or later and accessibility focus; null text is never announced.
        if ((text != null) && (Build.VERSION.SDK_INT >= 21) && isAccessibilityFocused()) {
            AccessibilityUtils.announceText(getContext(), text.toString());
        }
    }
}
