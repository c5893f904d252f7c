/*
 * A view that can be placed in a layout and holds a UIBRatioFittedImage. Both constructors only
 * pass through; the one taking attributes is the one used when inflating from XML.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

//UI Block View: UIBRatioFittedImage to place in a layout
public class UIBVRatioFittedImage extends AbstractUIBView<UIBRatioFittedImage.Params, UIBRatioFittedImage> {

	public UIBVRatioFittedImage(Context context) {
		super(context);
	}

	public UIBVRatioFittedImage(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
}
