/*
 * A vertical radio group with one colour option for each entry in two parallel resource arrays of
 * colour ids and names. It tracks the chosen index, and the colour for each index is kept in a
 * parallel list. Each button's listener records its index and, unless suppressListener is set,
 * applies the default view style with a colour-selection analytics event. The initial build and
 * setSelectedColor set suppressListener around their changes so they skip that call;
 * setSelectedIndex does not. A colour that is not in the list gets a new button appended.
 */
package com.jalladex.view.uicomponents.radiobuton;

import app.ui.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.controller.service.analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectionView
    extends RadioGroup
{
    /**
     * While true, a check still updates selectedIndex but skips the style call.
     */
    private boolean suppressListener = false;
    private List<AppCompatRadioButton> buttons;
    private List<Integer> colors;
    /**
     * -1 means nothing is selected yet; getSelectedColor returns null in that state.
     */
    private int selectedIndex = -1;

    public ColorSelectionView(Context context,
                              AttributeSet attrs)
    {
        super(context, attrs);
        initColors();
    }

    /**
     * index must equal the button's position in buttons, so that selectedIndex also points at the
     * same entry in colors.
     */
    private void addColorOption(final int index,
                                int colorId,
                                String name)
    {
        AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());

        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if(isChecked)
                {
                    // Updated even when suppressed, so a programmatic selection still changes what
                    // the getters return.
                    selectedIndex = index;
                    if(!suppressListener)
                    {
                        ViewStyleController.applyDefaultViewStyle(ColorSelectionView.this, AnalyticsEvent.COLOR_SELECTION);
                    }
                }
            }
        });

        // The value passed in is a colour value: getColorRes's result from initColors, or the
        // colour given to setSelectedColor. It tints both states and is also stored in colors for
        // lookup.
        ViewUtils.setRadioButtonTint(radioButton, colorId, colorId);
        radioButton.setText(name);

        int height = getResources().getDimensionPixelSize(R.dimen.default_square_button_size);
        LinearLayout.LayoutParams radioButtonLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height
        );

        int margin = (int) ViewUtils.dpToPx(getContext(), 16.0F);
        radioButtonLayoutParams.leftMargin = margin;
        radioButtonLayoutParams.rightMargin = margin;

        // Both lists grow together, so position i in buttons and in colors refers to the same
        // option.
        buttons.add(radioButton);
        colors.add(colorId);
        addView(radioButton, radioButtonLayoutParams);
    }

    private void initColors()
    {
        suppressListener = true;
        setOrientation(VERTICAL);
        // Names are paired with ids by position, and the loop length comes from the id array.
        TypedArray colorIds = getResources().obtainTypedArray(R.array.selectable_colors_ids);
        TypedArray colorNames = getResources().obtainTypedArray(R.array.selectable_colors_names);

        buttons = new ArrayList<>();
        colors = new ArrayList<>();

        int length = colorIds.length();
        for(int index = 0; index < length; index++)
        {
            int colorId = colorIds.getResourceId(index, -1);
            int colorName = colorNames.getResourceId(index, -1);
            // Ends the loop at the first entry that lacks either resource id; options added before
            // it remain.
            if(colorId == -1 || colorName == -1)
            {
                return;
            }
            addColorOption(index, ViewUtils.getColorRes(getContext(), colorId), getContext().getString(colorName));
        }
        colorIds.recycle();
        colorNames.recycle();
        suppressListener = false;
    }

    public void setSelectedColor(int color)
    {
        suppressListener = true;
        // Looks up by colour value, so the first match wins if two entries share a colour.
        // Example: with colours [red, blue], an unknown colour gets index 2, and a button named
        // with the default label is appended there and checked.
        int index = colors.indexOf(color);
        if(index == -1) //color is not part of default, add button to end of list
        {
            index = buttons.size();
            addColorOption(index, color, getContext().getString(R.string.color_default));
        }

        buttons.get(index).setChecked(true);
        suppressListener = false;
    }

    public void setSelectedIndex(int index)
    {
        // Indexes that are negative or past the end, or calls made before the buttons exist, are
        // ignored. Example: with 5 buttons, -1 and 5 do nothing. This path does not set
        // suppressListener, so the style call runs.
        if(buttons != null && index >= 0 && index <= buttons.size()-1)
        {
            buttons.get(index).setChecked(true);
        }
    }

    public int getCurrentSelection()
    {
        return selectedIndex;
    }

    @Nullable
    public Integer getSelectedColor()
    {
        // no color selected yet
        if(selectedIndex == -1)
        {
            return null;
        }

        // Returns the colour value stored at the selected index.
        return colors.get(selectedIndex);
    }
}
