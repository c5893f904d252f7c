/*
 * Abstract base for social-post UI blocks, with a nested parameter type that carries a
 * summary-view flag set through a chainable setter.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class AbstractUIBSocialPost<P extends AbstractUIBParams> extends AbstractUIB<P> {

	/**
	 * Package-private, so only classes in this package can call it.
	 */
	AbstractUIBSocialPost(@NonNull Context context) {
		super(context);
	}
	
	public static abstract class Params<T extends AbstractUIBSocialPost> extends AbstractUIBParams<T> {
		
		boolean summaryViewMode;
		
		Params(@NonNull Context context) {
			super(context);
		}

		/**
		 * Returns this so setter calls can be chained.
		 */
		public Params setSummaryViewMode(boolean summaryViewMode) {
			this.summaryViewMode = summaryViewMode;
			return this;
		}
	}
}
