/*
 * Shows an image inside a RelativeLayout, using an ImageView that the subclass creates and that
 * fills the layout. A URL load that waits for the view's size is held in pendingLoad until
 * onSizeChanged reports a non-zero width and height. A null URL or a full-quality request loads at
 * once. Direct drawable, resource and bitmap setters clear pendingLoad first, so a held URL load
 * can't later overwrite a newer image.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import app.ui.ImageHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

/**
 * This component can be used with util methods that get a bitmap from a url.
 */
public abstract class AbstractWebImageView<T extends ImageView> extends RelativeLayout
{
	private Runnable pendingLoad = null;
	
	/**
	 * Set in both constructors through createImageView, which runs during this class's
	 * constructor, before any subclass field initializers have run.
	 */
	final T imageView;
	
	public AbstractWebImageView(Context context) {
		super(context);
		imageView = createImageView(context, null);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public AbstractWebImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		imageView = createImageView(context, attrs);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	
	protected abstract T createImageView(Context context, AttributeSet attrs);
	
	public T getImageView() {
		return imageView;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// A zero width or height means the view has no size yet. The held load is cleared before
		// it runs, so it fires once even if more size changes follow.
		if (w != 0 && h != 0 && pendingLoad != null) {
			Runnable load = pendingLoad;
			pendingLoad = null;
			load.run();
		}
	}
	
	private void loadUrl(final String url, boolean fullQuality) {
		
		// A null URL skips the wait, so clearing the image takes effect immediately and drops any
		// held load.
		if (url == null || fullQuality) {
			pendingLoad = null;
			loadUrlNow(url, fullQuality);
			return;
		}
		
		// Without a size yet, the load waits for onSizeChanged
		if (getWidth() == 0 || getHeight() == 0) {
			pendingLoad = new Runnable() {
				@Override
				public void run() {
					loadUrlNow(url, false);
				}
			};
		}
		else {
			pendingLoad = null;
			loadUrlNow(url, false);
		}
	}
	
	private void loadUrlNow(String url, boolean fullQuality) {
		
		// The old bitmap is removed first, so an empty URL leaves the view blank and a new load
		// doesn't show the previous image while it loads.
		imageView.setImageBitmap(null);
		
		if (CoreUtils.isEmpty(url))
			return;
		
		ImageHelper.loadImageUrlWithFlag(getContext(), imageView, url, fullQuality);
	}
	
	
	
	public void setBitmapUrl(String url) {
		loadUrl(url, false);
	}
	
	public void setBitmapUrlFullQuality(String url) {
		loadUrl(url, true);
	}
	
	public void setImage(@Nullable ImageHelper.ImageSource imageSource) {
		if (imageSource == null) {
			setBitmapUrl(null); //delete any existing image/url
			return;
		}
		
		if (imageSource.drawable != null) {
			//The drawable field takes priority over the other sources
			setBackgroundDrawable(imageSource.drawable);
			setBitmapUrl(null); //delete any existing image/url
		}else if (!CoreUtils.isEmpty(imageSource.url)) {
			setBackgroundDrawable(null);
			setBitmapUrl(imageSource.url);
		}else if (imageSource.resId != -1) {
			setBackgroundDrawable(null);
			setImageResource(imageSource.resId);
		}else {
			Bitmap bitmap = imageSource.bitmap;
			setBackgroundDrawable(null);
			if (bitmap != null)
				setImageBitmap(imageSource.bitmap);
			else setBitmapUrl(null); //delete any existing image/url
		}
	}
	
	
	public void setImageDrawable(Drawable bm) {
		pendingLoad = null;
		try {
			imageView.setImageDrawable(bm);
		}catch(Throwable t) {t.printStackTrace();}
	}

	public void setImageResource(int resId) {
		pendingLoad = null;
		try {
			ImageHelper.loadImageResource(getContext(), imageView, resId);
		}catch(Throwable t) {t.printStackTrace();}
	}

	
	
	private void setImageBitmap(Bitmap bm) {
		pendingLoad = null;
		imageView.setImageBitmap(bm);
	}
	
	public void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}
}
