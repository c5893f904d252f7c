package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

//UI Block View: UIBBaseRowItem to place in a layout
public class UIBVBaseRowItem extends AbstractUIBVRowItem<UIBBaseRowItem.Params, UIBBaseRowItem> {

	public UIBVBaseRowItem(Context context) {
		super(context);
	}

	public UIBVBaseRowItem(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
}
