package com.jalladex.androidutils.view.uicomponents;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/** Will trigger {@link #viewSizeChanged(int, int)} every time the view layout is changed */
public abstract class ViewSizeObserver implements ViewTreeObserver.OnGlobalLayoutListener {

	private final View view;

	//set arbitrary sizes
	private int oldW=-1, oldH=-1;

	public ViewSizeObserver(@NonNull View view) {
		this.view = view;

		view.getViewTreeObserver().addOnGlobalLayoutListener(this);

		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewDetachedFromWindow(View v) {
			}

			@Override
			public void onViewAttachedToWindow(View v) {
				checkForSizeChange();
			}
		});
	}

	//be UiThread!
	@UiThread
	private void checkForSizeChange() {
		runCheckForSizeChange();
		if (view.isDirty()) {
			// the view may still be dirty after this layout pass, so check once more afterwards
			view.post(new Runnable() {
				@Override
				public void run() {
					runCheckForSizeChange();
				}
			});
		}
	}

	@UiThread
	private void runCheckForSizeChange() {
		final int w = view.getMeasuredWidth();
		final int h = view.getMeasuredHeight();

		if (oldW != w || oldH != h) {
			oldW = w;
			oldH = h;
			viewSizeChanged(w, h);
		}
	}

	/** Will be called every time the view layout is changed */
	protected abstract void viewSizeChanged(int w, int h);

	@Override
	public void onGlobalLayout() {
		checkForSizeChange();
	}

}
