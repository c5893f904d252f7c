/*
 * Supplies AbstractWebImageView with a zoomable PhotoView whose transparent areas are painted
 * white by a color filter.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * Uses PhotoView instead of ImageView.
 * PhotoView allows to zoom.
 */
public class WebPhotoView extends AbstractWebImageView<PhotoView> {

	public WebPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected PhotoView createImageView(Context context, AttributeSet attrs)
	{
		PhotoView photoView = new PhotoView(context, attrs);
		// DST_OVER draws the image over the white filter color, so white shows only where the
		// image is transparent.
		photoView.setColorFilter(Color.WHITE, PorterDuff.Mode.DST_OVER);
		
		return photoView;
	}
}
