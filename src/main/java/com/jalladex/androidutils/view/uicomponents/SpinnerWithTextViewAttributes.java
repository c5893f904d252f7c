/*
 * A Spinner that takes the android gravity and textColor attributes from its layout and applies
 * them to the view shown for the selected item. The constructor reads both values once into
 * fields. setAdapter then wraps whatever adapter it is given in a delegating adapter: getView
 * restyles TextView rows with those fields, while getDropDownView passes each dropdown row to
 * RoundedRippleDrawable.createBorderless. setSelectorDrawable separately replaces the background
 * with a drawable tinted by the branding colour.
 */
package com.jalladex.androidutils.view.uicomponents;

import app.theme.BrandingStore;
import app.ui.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;

public class SpinnerWithTextViewAttributes extends Spinner {

    /**
     * Defaults kept when the layout sets no gravity or textColor; readAttributes, run from the
     * constructor, overwrites them when the attributes are present.
     */
    private int gravity   = Gravity.CENTER;
    private int textColor = Color.BLACK;

    public SpinnerWithTextViewAttributes(final Context context, final AttributeSet attr) {
        super(context, attr);

        readAttributes(attr);
    }

    private void readAttributes(final AttributeSet attrs) {
        final Context context = getContext();
        // The typed-array indexes used below follow the order of this array: 0 is gravity and 1 is
        // textColor.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.gravity, android.R.attr.textColor });
        gravity = a.getInt(0, gravity);
        // Returns 0 unless textColor in the layout is a resource reference. A reference is
        // resolved through ViewUtils.getColorRes, while a literal colour or a missing attribute
        // falls back to the typed array, which keeps Color.BLACK when the attribute is absent.
        final int colorResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", 0);
        if (colorResourceId != 0) {
            textColor = ViewUtils.getColorRes(getContext(), colorResourceId);
        } else {
            textColor = a.getColor(1, textColor);
        }
        // The typed array must be recycled once read and must not be used afterwards.
        a.recycle();

        RoundedRippleDrawable.createBorderless(this);
    }

    @Override
    public void setAdapter(final SpinnerAdapter originalAdapter) {
        // Each call builds a fresh wrapper around the given adapter. Every method delegates to it,
        // so counts, ids, view types and data-set observers stay those of the original, and only
        // the two view getters change the returned views.
        super.setAdapter(new SpinnerAdapter() {

            @Override
            public int getCount() {
                return originalAdapter.getCount();
            }

            @Override
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                final View view = originalAdapter.getDropDownView(position, convertView, parent);

                RoundedRippleDrawable.createBorderless(view);

                return view;
            }

            @Override
            public Object getItem(final int position) {
                return originalAdapter.getItem(position);
            }

            @Override
            public long getItemId(final int position) {
                return originalAdapter.getItemId(position);
            }

            @Override
            public int getItemViewType(final int position) {
                return originalAdapter.getItemViewType(position);
            }

            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                final View view = originalAdapter.getView(position, convertView, parent);
                // Only the closed spinner's row is restyled, and only when it is a TextView; other
                // views pass through unchanged. Because this runs on every call, a recycled
                // convertView is reset to the spinner's gravity and colour even if the wrapped
                // adapter styled it differently.
                if (view instanceof TextView) {
                    final TextView textView = (TextView)view;
                    textView.setGravity(gravity);
                    textView.setTextColor(textColor);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    textView.setPadding(0, 0, 0, 0);
                }
                return view;
            }

            @Override
            public int getViewTypeCount() {
                return originalAdapter.getViewTypeCount();
            }

            @Override
            public boolean hasStableIds() {
                return originalAdapter.hasStableIds();
            }

            @Override
            public boolean isEmpty() {
                return originalAdapter.isEmpty();
            }

            @Override
            public void registerDataSetObserver(final DataSetObserver observer) {
                originalAdapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(final DataSetObserver observer) {
                originalAdapter.unregisterDataSetObserver(observer);
            }
        });
    }

    public void setSelectorDrawable(@DrawableRes final int drawableRes) {
        // The tint is read from BrandingStore for this context at call time, so calling again
        // picks up the current branding colour.
        setBackgroundDrawable(ViewUtils.getTintedDrawable(getContext(), drawableRes, BrandingStore.getUiBrandingColor(getContext())));
    }
}
