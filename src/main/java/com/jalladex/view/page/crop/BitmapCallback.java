package com.jalladex.view.page.crop;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

/**
 * The cropping page of a picture the user took: it shows the square part of the picture that is kept, and
 * hands that part to {@link #onBitmap(Bitmap)} when the user validates it.
 */
public abstract class BitmapCallback extends BackCloseSubPage {
	
	@NonNull
	private final Bitmap bitmap;
	
	protected BitmapCallback(@NonNull MainView mainView, @NonNull Bitmap bitmap) {
		super(mainView);
		this.bitmap = bitmap;
	}
	
	protected abstract void onBitmap(Bitmap croppedBitmap);
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_crop_picture;
	}
	
	@Override
	protected void initComponents(View v) {
		ImageView imageView = v.findViewById(R.id.subpage_crop_picture_imageview);
		imageView.setImageBitmap(bitmap);
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.crop_picture_title;
	}
	
	@Override
	protected void actionValidateButton(@NonNull ActionCallback callback) {
		onBitmap(cropSquare(bitmap));
		closeSubPage();
		callback.runDefaultAction();
	}
	
	/** The centred square of the picture, as large as its shorter side. */
	@NonNull
	static Bitmap cropSquare(@NonNull Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
	}
	
	@Override
	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	public boolean canBeClosedWithBackButton() {
		return true;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.IMAGE_CROPPING;
	}
}
