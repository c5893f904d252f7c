/*
 * Supplies AbstractWebImageView with a plain ImageView as its inner view, and unlike most siblings
 * it can also be built from code with only a Context.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WebImageView extends AbstractWebImageView<ImageView>
{
    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected ImageView createImageView(Context context, AttributeSet attrs)
    {
        return attrs == null ? new ImageView(context) : new ImageView(context, attrs);
    }
}
