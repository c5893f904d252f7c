/*
 * A left-icon row whose Params constructor fills in the icon from getIconImageResId and tints it
 * with the shared default list icon color, so a concrete subclass only has to name the drawable.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ViewUtils;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

public class AbstractUIBLeftNeutralColorIconRowItem<P extends AbstractUIBLeftNeutralColorIconRowItem.Params> extends AbstractUIBLeftIconRowItem<P> {

	AbstractUIBLeftNeutralColorIconRowItem(@NonNull Context context) {
		super(context);
	}

	//subclass must override
	public static abstract class Params<B extends AbstractUIBLeftNeutralColorIconRowItem> extends AbstractUIBLeftIconRowItem.Params<B> {

		public Params(@NonNull Context context) {
			super(context);
			// getIconImageResId is called while the superclass constructor is still running, so an
			// override runs before the subclass's own fields are initialized and should return a
			// constant.
			setIconImageResId(getIconImageResId());
			// The tint is set after the icon, and a caller can still change either with the
			// inherited setters.
			setIconColor(ViewUtils.getColorRes(context, R.color.default_list_icon_tint_color));
		}
		
		@DrawableRes
		protected abstract int getIconImageResId();

	}

}
