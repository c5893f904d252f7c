/*
 * Supplies AbstractWebImageView with a RoundedImageView, built from the context and any layout
 * attributes, whose image is cropped to cover the whole view.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalladex.androidutils.view.uicomponents.RoundedImageView;

public class WebRoundedImageView extends AbstractWebImageView<RoundedImageView>
{
    public WebRoundedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected RoundedImageView createImageView(Context context, AttributeSet attrs)
    {
        RoundedImageView view = attrs == null ? new RoundedImageView(context) : new RoundedImageView(context, attrs);
        // Forcing CENTER_CROP here means a scale type set in the layout attributes is replaced
        // after construction.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
    
}
