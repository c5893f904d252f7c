package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

//UI Block View: UIBThumbImage to place in a layout
public class UIBVThumbImage extends AbstractUIBView<UIBThumbImage.Params, UIBThumbImage> {

	public UIBVThumbImage(Context context) {
		super(context);
	}

	public UIBVThumbImage(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
}
