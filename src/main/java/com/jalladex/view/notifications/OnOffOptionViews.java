/*
 * Helpers for building on/off rows in a vertical container and wiring each row to a toggle action.
 * addOnOffOptionView appends a padded option row followed by a 1dp separator and returns the row.
 * createToggleAction pairs that row with an item and an OnOffToggleHandler, which reads the item's
 * checked state and applies new values asynchronously.
 */
package com.jalladex.view.notifications;

import app.chat.AppController;
import app.ui.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.CheckedChangeActionListener;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.utils.ResultCallback;

public class OnOffOptionViews {

    /**
     * Adapts an item type to the toggle action. getKey picks the int passed to applyValue.
     * isChecked reads the state from the original item or from the result that applyValue reports.
     * applyValue must call its ResultCallback, or the row stays disabled; a null result restores
     * the state from the original item.
     */
    public static abstract class OnOffToggleHandler<T> {

        public abstract int getKey(@NonNull T item);

        public abstract boolean isChecked(@NonNull T item);

        public abstract void applyValue(int key, boolean value, ResultCallback<T> resultCallback);
    }

    public static OnOffOptionView addOnOffOptionView(AppController c, ViewGroup container, @NonNull String text) {
        OnOffOptionView onOffOptionView = new OnOffOptionView(c.getMainActivity());
        onOffOptionView.setText(text);
        onOffOptionView.setPadding((int) ViewUtils.dpToPx(c.getMainActivity(), 16.0F), 0, 0, 0);
        // The row spans the container's width and its separator follows it, so rows added in
        // sequence alternate with lines.
        container.addView(onOffOptionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = ViewUtils.getInflater(c.getMainActivity());
        View lineSeparator = inflater.inflate(R.layout.component_simple_line_separator_full_1_dp, container, false);
        container.addView(lineSeparator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.dpToPx(c.getMainActivity(), 1.0F)));

        return onOffOptionView;
    }

    /**
     * The redraw callbacks run on the UI thread after each result, in the order given.
     */
    public static <T> CheckedChangeActionListener createToggleAction(
            AppController c,
            AnalyticsEvent eventType,
            OnOffOptionView onOffOptionView,
            @NonNull T item,
            OnOffToggleHandler<T> toggleHandler,
            @NonNull Runnable... redrawCallbacks) {
        return new OnOffToggleAction(eventType,
                onOffOptionView,
                toggleHandler,
                item,
                c,
                redrawCallbacks);
    }
}
