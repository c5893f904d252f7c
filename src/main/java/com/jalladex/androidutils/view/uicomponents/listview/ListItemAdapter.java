/*
 * Supplies list rows from an array-backed adapter, then restyles each row's background so
 * clickable rows get a dark-gray ripple and non-clickable rows get none. Subclasses build the row
 * in getItemView and steer the styling through isRowExcluded and isRowClickable, which the final
 * getView consults after the row is built.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;

import java.util.List;

public class ListItemAdapter<T> extends ArrayAdapter<T>
{
	public ListItemAdapter(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);
	}

	public ListItemAdapter(Context context, int textViewResourceId, List<T> objects)
	{
		super(context, textViewResourceId, objects);
	}

	public ListItemAdapter(Context context, int textViewResourceId, T[] objects)
	{
		super(context, textViewResourceId, objects);
	}

	@NonNull
	public View getItemView(int position, View convertView, ViewGroup parent)
	{
		return super.getView(position, convertView, parent);
	}

	/**
	 * Every row reports enabled, so the list never greys out or skips rows itself; clickability is
	 * decided per row in getView instead.
	 */
	@Override
	public final boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		return true;
	}

	/**
	 * An excluded row comes back from getView exactly as getItemView built it.
	 */
	protected boolean isRowExcluded(int position) { return false; }

	protected boolean isRowClickable(int position){ return true; }

	@Override
	@NonNull
	public final View getView(int position, View convertView, @NonNull ViewGroup parent)
	{
		View view = getItemView(position, convertView, parent);

		if(!isRowExcluded(position)) {
			boolean rowClickable = isRowClickable(position);

			Drawable backgroundDrawable = view.getBackground();

			// Setting a listener, even null, leaves the view clickable, so this row absorbs taps
			// instead of the list handling them.
			if(!rowClickable && backgroundDrawable != null && !(backgroundDrawable instanceof RoundedRippleDrawable)) { //Row is not clickable and some drawable is already set as a background, just ignore
				view.setOnClickListener(null);
				return view;
			}

			// Example: a clickable row with a ColorDrawable background has its color read, then
			// gets a borderless ripple filled with that color.
			if(backgroundDrawable == null || (rowClickable && !(backgroundDrawable instanceof RoundedRippleDrawable))) { //Replace the background with a ripple drawable, keeping its color

				Integer originalColor = null;

				if(backgroundDrawable instanceof ColorDrawable) {
					originalColor = ((ColorDrawable) backgroundDrawable).getColor();
				}

				backgroundDrawable = RoundedRippleDrawable.createBorderless(view);

				if(originalColor != null) {
					((RoundedRippleDrawable) backgroundDrawable).setFillColor(originalColor);
				}
			}

			RoundedRippleDrawable rippleDrawable = ((RoundedRippleDrawable) backgroundDrawable);

			if(rowClickable)
			{
				rippleDrawable.setRippleColor(Color.DKGRAY);
				// Without its own listener the row is made non-clickable, so the tap falls through
				// to the list's item click handling.
				if (!view.hasOnClickListeners())
					view.setClickable(false);
			}
			else
			{
				rippleDrawable.setRippleColor(Color.TRANSPARENT);
				view.setOnClickListener(null);
			}
		}

		return view;
	}
}
