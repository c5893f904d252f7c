/*
 * An AppCompat radio button whose button drawable is tinted with the branding colour read from
 * BrandingStore for its context, once, when it is constructed.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import app.theme.BrandingStore;

/**
 * A radio button tinted with the branding colour.
 */
public class RERadioButton extends AppCompatRadioButton {

	public RERadioButton(Context context) {
		this(context, null);
	}

	public RERadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ColorStateList.valueOf holds one colour for all states, so checked and unchecked buttons
		// share the tint.
		CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(BrandingStore.getUiBrandingColor(context)));
	}
}
