package com.jalladex.androidutils.app.controller;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's main activity: styles the views of its content once it is set up, and again when the
 * branding colours change.
 */
public abstract class AbstractMainActivity extends AppCompatActivity {
	
	/** Styles every view of the window again (BrandingStore calls it when the branding colours change). */
	public void refreshBrandingColors() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				styleViewTree(getWindow().getDecorView());
			}
		});
	}
	
	/** Styles the views of the content once it is set up. */
	protected void onContentInitialized() {
		styleViewTree(getWindow().getDecorView());
	}
	
	/** Styles the view and the views it holds (a page's views when it opens). */
	public void styleViewTree(@Nullable View view) {
		styleView(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				styleViewTree(group.getChildAt(i));
			}
		}
	}
	
	/** Applies the app's style to one view; subclasses style the views they know. */
	protected void styleView(@Nullable View view) {
	}
}
