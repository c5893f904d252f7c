/*
 * An AppCompat button whose ripple background is built at construction from its RE xml attributes
 * through Attrs.applyTo; setREStyle lets code restyle it later with another Attrs.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

/**
 * A button with a {@link com.jalladex.androidutils.view.drawable.RoundedRippleDrawable} background.
 */
public class REButton extends AppCompatButton implements RERippleTouchFeedbackView {

	public REButton(Context context) {
		this(context, null);
	}

	public REButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setREStyle(new Attrs(context, attrs, 0));
	}

	@Override
	public void setREStyle(@NonNull Attrs attrs) {
		attrs.applyTo(this);
	}
}
