/*
 * Section title with an arrow. The text comes from Params; whether a click listener is set decides
 * if the arrow shows, and the folded flag sets the arrow's rotation. Folding itself is left to the
 * click listener the caller supplies, and this block only shows the state it is given.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

//UI Block: title of a section that folds and unfolds when clicked, with an arrow showing its state
public class UIBFoldableSectionTitle extends AbstractUIB<UIBFoldableSectionTitle.Params> {
	
	private TextView titleTextView;
	private ImageView arrowImageView;
	
	UIBFoldableSectionTitle(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_foldable_section_title;
	}
	
	@Override
	protected void initView(View view) {
		titleTextView = view.findViewById(R.id.component_ui_block_foldable_section_title_textview);
		arrowImageView = view.findViewById(R.id.component_ui_block_foldable_section_title_arrow);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		titleTextView.setText(params.titleText);
		// no arrow when the section cannot be folded
		arrowImageView.setVisibility(params.onClickListener == null ? View.GONE : View.VISIBLE);
		// When folded, the arrow keeps its drawn orientation; unfolded, it turns half a turn. The
		// caller must call setFoldedState and apply the params again for the arrow to change.
		arrowImageView.setRotation(params.folded ? 0f : 180f);
	}
	
	public static class Params extends AbstractUIBParams<UIBFoldableSectionTitle> {
		
		@Nullable String titleText;
		boolean folded;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setTitleText(@Nullable String titleText) {
			this.titleText = titleText;
			return this;
		}
		
		public Params setFoldedState(boolean folded) {
			this.folded = folded;
			return this;
		}
	}
	
}
