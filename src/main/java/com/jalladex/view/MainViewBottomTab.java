package com.jalladex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.theme.BrandingStore;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;

/**
 * A tab of the MainView's bottom bar: an icon over a label, in the branding colour when selected.
 */
public class MainViewBottomTab extends LinearLayout {
	
	public MainViewBottomTab(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		refreshStyle();
	}
	
	/** Colours the icon and label: the branding colour for the selected tab. */
	public void refreshStyle() {
		int color = isSelected()
				? BrandingStore.getBrandingColor(getContext())
				: ViewUtils.getColorRes(getContext(), R.color.main_view_bottom_tab_unselected_color);
		
		ImageView icon = findViewById(R.id.main_view_bottom_tab_icon);
		if (icon != null) {
			icon.setColorFilter(color);
		}
		TextView label = findViewById(R.id.main_view_bottom_tab_label);
		if (label != null) {
			label.setTextColor(color);
		}
	}
}
