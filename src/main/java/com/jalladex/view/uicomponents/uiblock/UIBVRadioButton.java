package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

//UI Block View: UIBRadioButton to place in a layout
public class UIBVRadioButton extends AbstractUIBView<UIBRadioButton.Params, UIBRadioButton> {

	public UIBVRadioButton(Context context) {
		super(context);
	}

	public UIBVRadioButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
}
