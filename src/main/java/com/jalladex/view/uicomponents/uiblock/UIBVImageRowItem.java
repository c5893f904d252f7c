package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

//UI Block View: UIBImageRowItem to place in a layout
public class UIBVImageRowItem extends AbstractUIBVRowItem<UIBImageRowItem.Params, UIBImageRowItem> {

	public UIBVImageRowItem(Context context) {
		super(context);
	}

	public UIBVImageRowItem(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
}
