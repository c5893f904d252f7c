/*
 * Composite row that places an image row and a radio button on one white background. Its Params
 * owns one child Params for each part and forwards a few setters to the matching child.
 * applyParams then hands those child Params to the two child views that initView found in the
 * inflated layout. initView has to run before applyParams, because the child view fields stay null
 * until it does.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ImageHelper.ImageSource;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

public class UIBImageRowItemRadio extends AbstractUIB<UIBImageRowItemRadio.Params> {
    
    private UIBVImageRowItem  mImageRowItem;
    private UIBVRadioButton mRadioButton;
    
    
    public static final class Params extends AbstractUIBParams<UIBImageRowItemRadio> {
        
        /**
         * These child builders are created once and kept, so repeated forwarding setters
         * accumulate on the same child Params.
         */
        @NonNull final UIBImageRowItem.Params  imageRowItemParams;
        @NonNull final UIBRadioButton.Params radioButtonParams;
        
        
        public Params(@NonNull Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            this.imageRowItemParams = new UIBImageRowItem.Params(context);
            // The nested row is made transparent so the outer block's white background is the only
            // one visible.
            this.imageRowItemParams.setBackgroundColor(Color.TRANSPARENT);
            this.radioButtonParams = new UIBRadioButton.Params(context);
        }
        
        public Params setImage(@Nullable ImageSource image) {
            imageRowItemParams.setImage(image);
            return this;
        }
        
        /**
         * Selection state is stored only in the radio button's Params, not in the image row's.
         */
        public Params setSelected(boolean selected) {
            radioButtonParams.setSelected(selected);
            return this;
        }
        
        public Params setTargetImageDimensionDip(@Nullable Integer targetImageDimensionDip) {
            imageRowItemParams.setTargetImageDimensionDip(targetImageDimensionDip);
            return this;
        }
        
        public Params setTitle(@Nullable String title) {
            imageRowItemParams.setTitle(title);
            return this;
        }
    }
    
    
    
    UIBImageRowItemRadio(@NonNull Context context) {
        super(context);
    }
    
    
    @Override
    protected void applyParams(@NonNull Params params) {
        // The block's own parameters are applied first, then each child receives its own Params.
        super.applyParams(params);
        
        mImageRowItem.setParams(params.imageRowItemParams);
        mRadioButton.setParams(params.radioButtonParams);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.component_ui_block_list_item_rounded_image_radio;
    }
    
    @Override
    protected void initView(View view) {
        // These casts require the layout to contain views of exactly these types at these ids, or
        // a ClassCastException is thrown.
        mImageRowItem = (UIBVImageRowItem) view.findViewById(R.id.component_ui_block_list_item_rounded_image_radio_base);
        mRadioButton   = (UIBVRadioButton)  view.findViewById(R.id.component_ui_block_list_item_rounded_image_radio_button);
    }
    
}
