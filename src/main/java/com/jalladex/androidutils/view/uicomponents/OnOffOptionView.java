/*
 * Builds a horizontal settings row in code: a label that takes the spare width and a switch at its
 * end, both vertically centred. The label text comes from the standard android:text attribute,
 * while the checked state, the listener and the enabled state are passed on to the switch.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A settings row: a label and an on/off switch.
 */
public class OnOffOptionView extends LinearLayout {

	@NonNull
	private final TextView textView;
	@NonNull
	private final Switch switchView;

	public OnOffOptionView(Context context) {
		this(context, null);
	}

	public OnOffOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 48 dp minimum height converted to pixels; at density 2.0 the row is at least 96 px high.
		setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));

		textView = new TextView(context);
		if (attrs != null) {
			// Only android:text is requested, so index 0 of the typed array is that attribute;
			// recycle returns the pooled TypedArray.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
			textView.setText(a.getText(0));
			a.recycle();
		}
		// Width 0 with weight 1 lets the label fill whatever width the switch leaves.
		addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		switchView = new Switch(context);
		addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@NonNull
	public TextView getTextView() {
		return textView;
	}

	public void setText(@Nullable CharSequence text) {
		textView.setText(text);
	}

	public boolean isChecked() {
		return switchView.isChecked();
	}

	public void setChecked(boolean checked) {
		switchView.setChecked(checked);
	}

	public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
		switchView.setOnCheckedChangeListener(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The switch is a child view, so it is disabled explicitly; setEnabled on a layout does
		// not pass the state to its children.
		super.setEnabled(enabled);
		switchView.setEnabled(enabled);
	}
}
