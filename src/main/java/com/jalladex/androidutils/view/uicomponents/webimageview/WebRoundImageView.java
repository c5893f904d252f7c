/*
 * Supplies AbstractWebImageView with a RoundImageView whose image is cropped to fill the view.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalladex.androidutils.view.uicomponents.RoundImageView;

public class WebRoundImageView extends AbstractWebImageView<RoundImageView>
{
    public WebRoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected RoundImageView createImageView(Context context, AttributeSet attrs)
    {
        RoundImageView view = attrs == null ? new RoundImageView(context) : new RoundImageView(context, attrs);
        // CENTER_CROP fills the view and trims any overflow: a 200x100 image in a 100x100 view
        // keeps scale 1 and loses 50 pixels from each side.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
    
}
