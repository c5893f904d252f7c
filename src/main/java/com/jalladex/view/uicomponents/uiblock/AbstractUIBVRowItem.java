/*
 * Row-item variant of AbstractUIBView that only supplies StyleAttrs.ATTRS as its styleable
 * attribute set. Both constructors pass their arguments straight to the parent.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.common.ui.StyleAttrs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbstractUIBVRowItem<P extends AbstractUIBParams<B>, B extends AbstractUIB<P>> extends AbstractUIBView<P, B> {

	public AbstractUIBVRowItem(Context context) {
		super(context);
	}

	public AbstractUIBVRowItem(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@NonNull
	protected int[] getStyleableTypedArrayRes() {
		return StyleAttrs.ATTRS;
	}
}
