/*
 * A base for search field blocks that binds a back button and a text field from subclass-supplied
 * ids and forces the field to plain text input. It extends the raw AbstractUIB type, so
 * applyParams receives untyped AbstractUIBParams, and its override here applies nothing. The bound
 * views are public fields, so callers work with them directly.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

public abstract class AbstractUIBSearchField<P extends AbstractUIBSearchField.Params> extends AbstractUIB {

	public View backButton;
	public EditText editText;
	
	AbstractUIBSearchField(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void initView(View view) {
		backButton = view.findViewById(getBackButtonViewId());
		editText = view.findViewById(getEditTextViewId());
		// Set in code on every initView, so any input type declared for the field in the layout is
		// replaced with plain text.
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
	}
	
	public abstract int getProgressbarViewId();
	
	public abstract int getClearSearchButtonViewId();

	/**
	 * Empty override: params passed to a search field configure none of its own views here.
	 */
	@Override
	protected void applyParams(@NonNull AbstractUIBParams params) {
	}
	
	protected abstract int getBackButtonViewId();
	public abstract int getEditTextViewId();

	public static class Params<T extends AbstractUIBSearchField> extends AbstractUIBParams<AbstractUIBSearchField> {

		public Params(@NonNull Context context) {
			super(context);
		}

	}

}
