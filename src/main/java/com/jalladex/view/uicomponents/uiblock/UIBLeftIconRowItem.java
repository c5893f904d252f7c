/*
 * Plain left-icon row that adds nothing to AbstractUIBLeftIconRowItem except a concrete Params
 * builder. Each setter override calls the superclass setter and returns this, so chained calls
 * keep the UIBLeftIconRowItem.Params type. Unlike several sibling blocks, its constructor is
 * public.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UIBLeftIconRowItem extends AbstractUIBLeftIconRowItem<UIBLeftIconRowItem.Params> {
    
    public static final class Params extends AbstractUIBLeftIconRowItem.Params<UIBLeftIconRowItem> {
        
        public Params(@NonNull Context context) {
            super(context);
        }
        
        @Override
        public UIBLeftIconRowItem.Params setDescription(@Nullable Integer descriptionResId) {
            super.setDescription(descriptionResId);
            return this;
        }
        
        @Override
        public UIBLeftIconRowItem.Params setDescription(@Nullable String description) {
            super.setDescription(description);
            return this;
        }
        
        @Override
        public UIBLeftIconRowItem.Params setIconColor(@ColorInt @Nullable Integer iconColor) {
            super.setIconColor(iconColor);
            return this;
        }
        
        @Override
        public UIBLeftIconRowItem.Params setIconImageResId(@Nullable Integer iconImageResId) {
            super.setIconImageResId(iconImageResId);
            return this;
        }
        
        @Override
        public UIBLeftIconRowItem.Params setTitle(@Nullable Integer titleResId) {
            super.setTitle(titleResId);
            return this;
        }
        
        @Override
        public UIBLeftIconRowItem.Params setTitle(@Nullable String title) {
            super.setTitle(title);
            return this;
        }
        
    }
    
    
    
    /**
     * Public, so code outside this package can build the row directly.
     */
    public UIBLeftIconRowItem(@NonNull Context context) {
        super(context);
    }
    
}
