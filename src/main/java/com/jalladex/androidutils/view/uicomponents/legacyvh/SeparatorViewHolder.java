/*
 * Holder for a plain list separator that carries no data, hence the Void item type.
 */
package com.jalladex.androidutils.view.uicomponents.legacyvh;

import app.ui.LayoutIds;
import app.ui.ViewUtils;
import app.ui.accessibility.AccessibilityUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public final class SeparatorViewHolder extends AbstractViewHolder<Context, Void> {

	public SeparatorViewHolder(Context context, ViewGroup parent) {
		super(context, parent);
	}

	@Override
	protected int getLayoutResId() {
		return LayoutIds.list_separator;
	}

	@NonNull
	@Override
	protected View inflateView(Context context, ViewGroup parent) {
		// Passing the parent supplies layout params, while attachToRoot false leaves adding the
		// view to the caller.
		return ViewUtils.getInflater(context).inflate(getLayoutResId(), parent, false);
	}

	@Override
	protected void setViewHolderContent(Void _item) {
		// Marks the separator as not important for accessibility.
		AccessibilityUtils.setImportance(rootView, AccessibilityUtils.Importance.NO);
	}

}
