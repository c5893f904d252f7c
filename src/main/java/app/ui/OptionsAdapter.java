/*
 * Builds the rows of a list dialog, each a full-width button inside a LinearLayout, styled by the
 * item's shape and wired to the item's action. The dialog, its builder and a one-element dismissed
 * flag are handed in at construction. Clicking an item that has an action runs it, sets the flag
 * and dismisses the dialog. Around every click the context style is saved first and reapplied
 * afterwards with the item's callback and text color.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.utils.cache.item.Indexed;

import app.theme.BrandingStore;

import java.util.List;

class OptionsAdapter extends ListItemAdapter<ViewUtils.ListItem> {
    
    final       ViewUtils.ListDialogBuilder builder;
    /**
     * A one-element array shared with the code that created the adapter, so the click handler can
     * set dismissed[0] and that code can read it afterwards.
     */
    final       boolean[]         dismissed;
    final       AlertDialog       dialog;
    
    OptionsAdapter(Context context, int layoutResId, List<ViewUtils.ListItem> data, ViewUtils.ListDialogBuilder builder, boolean[] dismissed, AlertDialog dialog) {
        super(context, layoutResId, data);
        
        this.builder   = builder;
        this.dismissed = dismissed;
        this.dialog    = dialog;
    }
    
    @Override
    @NonNull
    public View getItemView(int position, View convertView, @NonNull final ViewGroup parentView) {
        
        LinearLayout outerLayout;
        REButton liButton;
        
        final ViewUtils.ListItem listItem = getItem(position);
        
        // New views are built and styled here; the shape styling below runs only at creation, so a
        // recycled view keeps the colors it was first built with.
        if (convertView == null) {
            outerLayout = new LinearLayout(builder.activity);
            
            liButton = new REButton(builder.activity);
            
            int height = builder.activity.getResources().getDimensionPixelSize(DimenIds.listButtonHeight);
            liButton.setMinimumHeight(height);
            liButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            liButton.setTypeface(FontManager.getBoldTypeface(builder.activity));
            
            // The branding color is the text color for LIGHT_ROUNDED and the fill for
            // DARK_ROUNDED.
            int liBackgroundColor = BrandingStore.getUiBrandingColor(builder.activity);
            
            // apply shape and color to button according to the item shape
            if (listItem.shape == ViewUtils.ItemShape.LIGHT_ROUNDED) {
                liButton.setTextColor(liBackgroundColor);
                RoundedRippleDrawable.createStroked(liButton, true, Color.WHITE,
                        ViewUtils.getColorRes(builder.activity, AppConstants.colorStroke))
                        .setStrokeColor(liBackgroundColor);

            } else if (listItem.shape == ViewUtils.ItemShape.DARK_ROUNDED) {
                liButton.setTextColor(Color.WHITE);
                RoundedRippleDrawable.createUnrounded(liButton, true, liBackgroundColor,
                        ViewUtils.getColorRes(builder.activity, AppConstants.colorStroke))
                        .setStrokeColor(Color.TRANSPARENT);

            } else if (listItem.shape == ViewUtils.ItemShape.LIGHT_RED_ROUNDED) {
                int color = ViewUtils.getColorRes(builder.activity, AppConstants.colorAlert);
                liButton.setTextColor(color);
                RoundedRippleDrawable.createUnrounded(liButton, true, Color.WHITE, color)
                        .setStrokeColor(color);
            
            } else {
                // Any shape other than the three above gets text-colored square styling.
                liButton.setTextColor(ViewUtils.getColorRes(builder.activity,
                        AppConstants.colorText));
                RoundedRippleDrawable.createSquareStroked(liButton, true, Color.WHITE,
                        ViewUtils.getColorRes(builder.activity, AppConstants.colorStroke))
                        .setStrokeColor(Color.TRANSPARENT);
            }
            
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // 16 dp horizontal and 8 dp vertical margins; each button sits in its own outer
            // layout, so adjacent buttons end up 16 dp apart.
            int margin = (int) ViewUtils.dpToPx(builder.activity, 16);
            int vMargin = (int) ViewUtils.dpToPx(builder.activity, 8);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            lp.topMargin = vMargin;
            lp.bottomMargin = vMargin;
            
            outerLayout.addView(liButton, lp);
        } else {
            // A recycled view is assumed to be one built above, with the button as child 0; only
            // its text and click listener are refreshed.
            outerLayout = (LinearLayout) convertView;
            liButton= (REButton) outerLayout.getChildAt(0);
        }

        liButton.setText(listItem.text);
        
        // remember the current style, run the item action and reapply the style afterwards
        liButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Indexed startStyle = ViewStyleController.getContextStyle(builder.activity);

                        // An item without an action leaves the dialog open and the flag untouched,
                        // but the style is still reapplied below.
                        if (listItem.action != null) {
                            listItem.action.run();
                            // Set before dismiss, so code reacting to the dismissal can already
                            // read it as true.
                            dismissed[0] = true;
                            dialog.dismiss();
                        }

                        ViewStyleController.applyContextStyleWithSize(
                                builder.activity,
                                startStyle,
                                listItem.actionCallback,
                                listItem.textColor);
                    }
                }
        );

        return outerLayout;
    }

}
