/*
 * Supplies AbstractWebImageView with a ViewWithFlatScaledBackground as its inner image view, built
 * from the context and any layout attributes.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.jalladex.androidutils.view.uicomponents.ViewWithFlatScaledBackground;

public class WebFlatScaledImageView extends AbstractWebImageView<ViewWithFlatScaledBackground>
{
    public WebFlatScaledImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected ViewWithFlatScaledBackground createImageView(Context context, AttributeSet attrs)
    {
        // The one-argument constructor is used when no attributes are given, so a view built from
        // code does not pass a null AttributeSet along.
        return attrs == null ? new ViewWithFlatScaledBackground(context) : new ViewWithFlatScaledBackground(context, attrs);
    }
}
