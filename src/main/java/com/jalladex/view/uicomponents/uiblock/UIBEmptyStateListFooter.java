/*
 * Fills the space of an empty list with an optional icon, a hint title and a hint body, all given
 * as resource ids. applyParams shows or hides the icon depending on whether an id is set and
 * passes the two string resources to the text helper. When the parent list is known, it also sets
 * the footer's minimum height to the list's current height so the hint spans the list area.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;

//UI Block: footer of an empty list (icon, hint title and hint body), as tall as the list it is in
public class UIBEmptyStateListFooter extends AbstractUIB<UIBEmptyStateListFooter.Params> {
	
	private ImageView iconImageView;
	private TextView hintTitleTextView;
	private TextView hintBodyTextView;
	
	UIBEmptyStateListFooter(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_empty_state_list_footer;
	}
	
	@Override
	protected void initView(View view) {
		iconImageView = view.findViewById(R.id.component_ui_block_empty_state_list_footer_icon);
		hintTitleTextView = view.findViewById(R.id.component_ui_block_empty_state_list_footer_title_textview);
		hintBodyTextView = view.findViewById(R.id.component_ui_block_empty_state_list_footer_body_textview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// A null icon id hides the icon with GONE so it takes no space, and any id makes it
		// visible again. The view's state therefore follows the latest params whenever they are
		// applied again.
		if (params.iconImageResId == null) {
			iconImageView.setVisibility(View.GONE);
		}
		else {
			iconImageView.setVisibility(View.VISIBLE);
			iconImageView.setImageResource(params.iconImageResId);
		}
		setTextViewTextWithVisibily(hintTitleTextView, params.hintTitleText, null);
		setTextViewTextWithVisibily(hintBodyTextView, params.hintBodyText, null);
		
		// The height is read once, at apply time; before the list has been laid out getHeight()
		// returns 0, and a minimum of 0 leaves the footer at its own content height.
		if (params.parentListView != null) {
			getInflatedView().setMinimumHeight(params.parentListView.getHeight());
		}
	}
	
	public static class Params extends AbstractUIBParams<UIBEmptyStateListFooter> {
		
		/**
		 * These fields hold resource ids, not resolved drawables or strings.
		 */
		@Nullable @DrawableRes Integer iconImageResId;
		@Nullable @StringRes Integer hintTitleText;
		@Nullable @StringRes Integer hintBodyText;
		@Nullable ListView parentListView;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setIconImageResId(@Nullable @DrawableRes Integer iconImageResId) {
			this.iconImageResId = iconImageResId;
			return this;
		}
		
		public Params setHintTitleText(@Nullable @StringRes Integer hintTitleText) {
			this.hintTitleText = hintTitleText;
			return this;
		}
		
		public Params setHintBodyText(@Nullable @StringRes Integer hintBodyText) {
			this.hintBodyText = hintBodyText;
			return this;
		}
		
		/**
		 * The list the footer is added to: the footer fills its height
		 */
		public Params setParentListView(@Nullable ListView parentListView) {
			this.parentListView = parentListView;
			return this;
		}
	}
	
}
