/*
 * Concrete image row block that ties the shared image-row behaviour of AbstractUIBImageRowItem to
 * one layout and two view ids within it. Its nested Params is a fluent builder. Each setter
 * override delegates to the superclass setter, then either casts the returned value to this Params
 * type or returns this, so chained calls keep the concrete type all the way to the end. The casts
 * only succeed while the superclass setters return the same instance they were called on; any
 * other object would raise a ClassCastException.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.FontManager;
import app.ui.ImageHelper.ImageSource;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.utils.cache.item.ItemRef;

/**
 * The type argument binds the abstract base to this class's own Params, so the base's parameter
 * handling receives the concrete builder type.
 */
public class UIBImageRowItem extends AbstractUIBImageRowItem<UIBImageRowItem.Params> {
    
    /**
     * Package-private, so only classes in this package can create the block directly.
     */
    UIBImageRowItem(@NonNull Context context) {
        super(context);
    }
    
    
    /**
     * Adds no state of its own. Every override exists only to narrow the return type so a chain
     * such as setTitle(...).setImage(...) still yields UIBImageRowItem.Params.
     */
    public static final class Params extends AbstractUIBImageRowItem.Params<UIBImageRowItem> {
        
        public Params(@NonNull Context context) {
            super(context);
        }
        
        /**
         * Narrows the return type by casting what the superclass returns, as most setters here do.
         */
        @Override
        public UIBImageRowItem.Params applyFaintTitleStyle() {
            return (UIBImageRowItem.Params) super.applyFaintTitleStyle();
        }
        
        @Override
        public UIBImageRowItem.Params setDescription(@Nullable Integer descriptionResId) {
            return (UIBImageRowItem.Params) super.setDescription(descriptionResId);
        }
        
        @Override
        public UIBImageRowItem.Params setDescription(@Nullable String description) {
            return (UIBImageRowItem.Params) super.setDescription(description);
        }
        
        @Override
        public UIBImageRowItem.Params setDescriptionLinkClickActionParams(@Nullable ItemRef itemRef) {
            return (UIBImageRowItem.Params) super.setDescriptionLinkClickActionParams(itemRef);
        }
        
        @Override
        public UIBImageRowItem.Params setDescriptionMaxLines(int maxLines) {
            return (UIBImageRowItem.Params) super.setDescriptionMaxLines(maxLines);
        }
        
        @Override
        public UIBImageRowItem.Params setDescriptionTextLinksClickable(boolean descriptionLinksClickable) {
            return (UIBImageRowItem.Params) super.setDescriptionTextLinksClickable(descriptionLinksClickable);
        }
        
        /**
         * Returns this instead of casting the superclass result, which gives the chain the same
         * object without depending on what the superclass setter returns.
         */
        @Override
        public UIBImageRowItem.Params setDescriptionTextSizeSP(@Nullable Float sizeSP) {
            super.setDescriptionTextSizeSP(sizeSP);
            return this;
        }
        
        @Override
        public UIBImageRowItem.Params setHasImageOutline(boolean hasImageOutline) {
            return (UIBImageRowItem.Params) super.setHasImageOutline(hasImageOutline);
        }
        
        @Override
        public UIBImageRowItem.Params setImage(@Nullable ImageSource image) {
            return (UIBImageRowItem.Params) super.setImage(image);
        }
        
        @Override
        public UIBImageRowItem.Params setImageGravity(int imageGravity) {
            return (UIBImageRowItem.Params) super.setImageGravity(imageGravity);
        }
        
        @Override
        public UIBImageRowItem.Params setImageMarginBottomDip(@Nullable Integer imageMarginBottomDip) {
            return (UIBImageRowItem.Params) super.setImageMarginBottomDip(imageMarginBottomDip);
        }
        
        @Override
        public UIBImageRowItem.Params setImageMarginLeftDip(@Nullable Integer imageMarginLeftDip) {
            return (UIBImageRowItem.Params) super.setImageMarginLeftDip(imageMarginLeftDip);
        }
        
        @Override
        public UIBImageRowItem.Params setImageMarginRightDip(@Nullable Integer imageMarginRightDip) {
            return (UIBImageRowItem.Params) super.setImageMarginRightDip(imageMarginRightDip);
        }
        
        @Override
        public UIBImageRowItem.Params setImageMarginTopDip(@Nullable Integer imageMarginTopDip) {
            return (UIBImageRowItem.Params) super.setImageMarginTopDip(imageMarginTopDip);
        }
        
        /**
         * Unlike the neighbouring setters, the scale type is non-null, so callers must always pass
         * a concrete ImageView.ScaleType.
         */
        @Override
        public UIBImageRowItem.Params setImageScaleType(@NonNull ImageView.ScaleType imageScaleType) {
            return (UIBImageRowItem.Params) super.setImageScaleType(imageScaleType);
        }
        
        @Override
        public UIBImageRowItem.Params setTargetImageDimensionDip(@Nullable Integer targetImageDimensionDip) {
            return (UIBImageRowItem.Params) super.setTargetImageDimensionDip(targetImageDimensionDip);
        }
        
        @Override
        public UIBImageRowItem.Params setTitle(@Nullable Integer titleResId) {
            return (UIBImageRowItem.Params) super.setTitle(titleResId);
        }
        
        @Override
        public UIBImageRowItem.Params setTitle(@Nullable String title) {
            return (UIBImageRowItem.Params) super.setTitle(title);
        }
        
        @Override
        public UIBImageRowItem.Params setTitleMaxLines(int maxLines) {
            return (UIBImageRowItem.Params) super.setTitleMaxLines(maxLines);
        }
        
        @Override
        public UIBImageRowItem.Params setTitleTextSizeSP(@Nullable Float sizeSP) {
            // The superclass return value is discarded here, and this builder itself continues the
            // chain.
            super.setTitleTextSizeSP(sizeSP);
            return this;
        }
        
        @Override
        public UIBImageRowItem.Params setTitleTextStyle(@NonNull FontManager.FontWeight fontWeight) {
            super.setTitleTextStyle(fontWeight);
            return this;
        }
        
    }
    
    
    
    /**
     * The abstract base looks up this view id inside the layout from getLayoutResId, so the id
     * must exist in that layout.
     */
    @Override
    protected int getBaseRowItemUIBVResId() {
        return R.id.component_ui_block_list_item_image_base;
    }
    
    @Override
    protected int getLayoutResId() {
        // Layout inflated for this block. The two view ids returned by the other getters must both
        // be present in it.
        return R.layout.component_ui_block_list_item_image;
    }
    
    @Override
    protected int getThumbImageUIBVResId() {
        // View id of the thumbnail image inside the same layout that the abstract base uses for
        // the row's image.
        return R.id.component_ui_block_list_item_image_thumb_image;
    }
    
}
