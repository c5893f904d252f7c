/*
 * Left-icon row whose Params starts with its icon colour set to a fixed gray resource. Because the
 * constructor applies that default first, a later setIconColor call on the builder replaces it.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ViewUtils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

public class UIBLeftNeutralColorIconRowItem extends AbstractUIBLeftIconRowItem<UIBLeftNeutralColorIconRowItem.Params> {
    
    public static class Params extends AbstractUIBLeftIconRowItem.Params<UIBLeftNeutralColorIconRowItem> {
        
        public Params(@NonNull Context context) {
            super(context);
            
            // Resolves the colour resource against the given context once, when the builder is
            // created.
            setIconColor(ViewUtils.getColorRes(context, R.color.dark_gray3));
        }
        
    }
    
    
    
    UIBLeftNeutralColorIconRowItem(@NonNull Context context) {
        super(context);
    }
    
}
