/*
 * Shows a tinted icon for a row, or hides it when no icon resource is given. The tint is either
 * the app's branding color or a color from Params. applyParams builds the tinted drawable and
 * shows it. Params default to a transparent background.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.theme.BrandingStore;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

//UI Block: tinted icon of a row
public class UIBThumbIcon extends AbstractUIB<UIBThumbIcon.Params> {
	
	private ImageView iconImageView;
	
	UIBThumbIcon(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_thumb_icon;
	}
	
	@Override
	protected void initView(View view) {
		iconImageView = view.findViewById(R.id.component_ui_block_thumb_icon_imageview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// Clearing the drawable as well as hiding the view leaves no earlier icon behind if the
		// block is shown again.
		if (params.iconImageResId == null) {
			iconImageView.setImageDrawable(null);
			iconImageView.setVisibility(View.GONE);
			return;
		}
		
		// Integer.valueOf keeps both branches boxed; with a bare int, the expression would unbox
		// iconColor and throw when it is null. The branding flag wins over iconColor, and with
		// neither set the tint passed on is null.
		Integer tintColor = params.iconUseBrandingColor ? Integer.valueOf(BrandingStore.getUiBrandingColor(context)) : params.iconColor;
		iconImageView.setImageDrawable(ViewUtils.getTintedDrawable(context, params.iconImageResId, tintColor));
		iconImageView.setVisibility(View.VISIBLE);
	}
	
	public static class Params extends AbstractUIBParams<UIBThumbIcon> {
		
		@Nullable Integer iconImageResId;
		boolean iconUseBrandingColor;
		/**
		 * Used only when iconUseBrandingColor is false.
		 */
		@Nullable @ColorInt Integer iconColor;
		
		public Params(@NonNull Context context) {
			super(context);
			setBackgroundColor(Color.TRANSPARENT);
		}
		
		public Params setIconImageResId(@Nullable Integer iconImageResId) {
			this.iconImageResId = iconImageResId;
			return this;
		}
		
		public Params setIconUseBrandingColor(boolean iconUseBrandingColor) {
			this.iconUseBrandingColor = iconUseBrandingColor;
			return this;
		}
		
		public Params setIconColor(@ColorInt @Nullable Integer iconColor) {
			this.iconColor = iconColor;
			return this;
		}
	}
	
}
