/*
 * Shows one image from a URL at full quality in a full-screen page with an optional caption, and
 * briefly reveals the page header. The header starts hidden, is flashed once when components are
 * set up and again on each tap on the photo; a timestamp field lets only the latest flash hide it
 * three seconds later.
 */
package com.jalladex.view.page.subpage;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebPhotoView;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FullImageSubPage extends BackCloseSubPage {
	
	private final String imageUrl;
	private final String caption;
	/**
	 * Time of the newest flash; each queued hide compares its own time against it.
	 */
	private long lastTapTime = -1;
	private View headerContainer;
	
	public FullImageSubPage(MainView mainView, String imageUrl) {
		this(mainView, imageUrl, null);
	}
	
	public FullImageSubPage(MainView mainView, String imageUrl, String caption) {
		super(mainView);
		this.imageUrl = imageUrl;
		this.caption = caption;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_full_image_display;
	}
	
	@Override
	public int getInAnimation() {
		return 4;
	}
	
	@Override
	public int getOutAnimation() {
		return 4;
	}
	
	@Override
	public void initComponents(View v) {
		headerContainer = v.findViewById(R.id.component_header_container);
		headerContainer.setVisibility(View.GONE);
		
		WebPhotoView webImageView = v.findViewById(R.id.subpage_full_image_display_imageview);
		webImageView.setBitmapUrlFullQuality(imageUrl);
		
		TextView captionTextView = v.findViewById(R.id.subpage_full_image_display_caption_textview);
		// A null caption hides the text view entirely rather than showing empty text.
		if (caption == null) {
			captionTextView.setVisibility(View.GONE);
		}
		else {
			captionTextView.setText(caption);
		}
		
		PhotoView photoView = (PhotoView)webImageView.getImageView();
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				flashHeader();
			}
		});

		flashHeader();
	}
	
	private void flashHeader() {
		// Each call stamps its own time and queues a hide 3000 ms later that runs only if no newer
		// call has changed lastTapTime. With taps at 0 ms and 2000 ms, the first hide at 3000 ms
		// sees 2000 and skips, and the second hides the header at 5000 ms.
		final long now = lastTapTime = System.currentTimeMillis();
		ViewUtils.setVisibilityAnimated(headerContainer, View.VISIBLE);
		
		// A Handler made with no arguments is bound to the calling thread's looper, so the check
		// runs on that same thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (now == lastTapTime && headerContainer.getVisibility() == View.VISIBLE) {
					ViewUtils.setVisibilityAnimated(headerContainer, View.GONE);
				}
			}
		}, 3000);
	}
	
	@Override
	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.IMAGE_FULL_SCREEN;
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// Hides the soft keyboard once this page's view has been added.
		ViewUtils.hideKeyboard(controller.getMainActivity(), getView());
	}
	
	@Override
	public boolean canBeClosedWithBackButton() {
		return true;
	}
}
