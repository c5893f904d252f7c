package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

//UI Block View: UIBThumbIcon to place in a layout
public class UIBVThumbIcon extends AbstractUIBView<UIBThumbIcon.Params, UIBThumbIcon> {

	public UIBVThumbIcon(Context context) {
		super(context);
	}

	public UIBVThumbIcon(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
}
