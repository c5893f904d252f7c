/*
 * Displays a dietary-information string on a sub-page with back and close controls: the
 * constructor keeps the text, getLayoutID names the layout, and initComponents puts the kept text
 * into that layout's text view.
 */
package com.jalladex.view.campus2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

class DiningDietaryPage extends BackCloseSubPage {

    /**
     * Held unchanged from construction so initComponents can apply it each time it runs.
     */
    private final String text;

    DiningDietaryPage(MainView host, @NonNull String text) {
        super(host);
        this.text = text;
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.DINING_DIETARY;
    }

    @Override
    public int getLayoutID() {
        return R.layout.subpage_dining_dietary;
    }

    @Override
    public void initComponents(View parentView) {
        final TextView textView = parentView.findViewById(R.id.subpage_dining_dietary_text);
        textView.setText(text);
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.location_dietary;
    }
}
