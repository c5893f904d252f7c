/*
 * Adapts the generic style controller to this app. Each style hook looks up the AppController for
 * its view or context and returns quietly when there is none. View styling is posted to the main
 * activity's UI thread and falls back to the current page when no style is given, while context
 * styling passes its arguments straight through. The default id hooks map each slot to a fixed
 * analytics event. Named view styling turns an ItemRef into an item and icon size and hands them
 * to applyContextStyleWithSize with the main activity as context.
 */
package com.jalladex.controller.mainactivity;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.utils.cache.item.Identifiable;
import com.jalladex.utils.cache.item.Indexed;
import com.jalladex.utils.cache.item.ItemRef;

class MainActivityDialogs extends ViewStyleController {

    @Override
    protected void applyViewStyleImpl(final @NonNull View view, @Nullable final Indexed style, @NonNull final Identifiable item,
                                      @Nullable final Indexed defaultStyle, @Nullable final Integer iconSize) {
        final AppController appController = AppController.getInstance(view.getContext());
        if (appController == null) { return; }

        // The style is resolved inside the runnable, so the current-page fallback reflects the
        // page at the moment the UI thread runs it, not when it was posted.
        appController.getMainActivity().runOnUiThread(new Runnable() { @Override public void run() {

            Indexed finalStyle = style;
            if (finalStyle == null) {
                finalStyle = appController.getCurrentPage();
            }
            // With neither an explicit style nor a current page there is nothing to apply, and the
            // view is left unchanged.
            if (finalStyle == null) { return; }

            appController.applyStyle(appController.getMainActivity(), finalStyle, item, defaultStyle, iconSize);
        }});
    }

    @Override
    protected void applyContextStyleImpl(final @NonNull Context context, @Nullable final Indexed style, final Identifiable item,
                                           @Nullable final Indexed defaultStyle, final Integer iconSize) {
        AppController appController = AppController.getInstance(context);
        if (appController == null) { return; }

        // Unlike the view variant, this runs on the caller's thread and passes a null style
        // through without a fallback.
        appController.applyStyle(context, style, item, defaultStyle, iconSize);
    }
    
    /**
     * Each slot maps to a fixed analytics event. The first five are declared non-null; the senary
     * through denary hooks carry no nullness annotation.
     */
    @Override @NonNull protected Identifiable defaultPrimaryId() { return AnalyticsEvent.CANCEL_BUTTON; }
    @Override @NonNull protected Identifiable defaultSecondaryId() { return AnalyticsEvent.NO_BUTTON; }
    @Override @NonNull protected Identifiable defaultTertiaryId() { return AnalyticsEvent.OK_YES_BUTTON; }
    @Override @NonNull protected Identifiable defaultQuaternaryId() { return AnalyticsEvent.SWIPPEABLE_TAB_CONTAINER_TAB_CHANGED; }
    @Override @NonNull protected Identifiable defaultQuinaryId() { return AnalyticsEvent.SEARCH_CLEAR; }
    @Override protected Identifiable defaultSenaryId() { return AnalyticsEvent.HORIZONTAL_SCROLL; }
    @Override protected Identifiable defaultSeptenaryId() { return AnalyticsEvent.ROW_SELECTION; }
    @Override protected Identifiable defaultOctonaryId() { return AnalyticsEvent.PULL_DOWN_TO_REFRESH; }
    @Override protected Identifiable defaultNonaryId() { return AnalyticsEvent.MORE_BUTTON; }
    @Override protected Identifiable defaultDenaryId() { return AnalyticsEvent.VERTICAL_SCROLL; }

    @Override
    @Nullable protected Indexed resolveContextStyle(final @NonNull Context context) {
        AppController appController = AppController.getInstance(context);
        if (appController == null) { return null; }

        return appController.getCurrentPage();
    }

    @Override
    protected void applyViewNamedImpl(@NonNull View view, @Nullable Indexed style, @Nullable String tabName, @Nullable ItemRef defaultStyle) {
        AppController appController = AppController.getInstance(view.getContext());
        if (appController == null) { return; }

        // Example: a null defaultStyle gives TEXT_LINK_CLICK and a null icon size; a defaultStyle
        // whose item is null but whose itemId is 5 gives TEXT_LINK_CLICK and size 5.
        Identifiable styleType = defaultStyle == null || defaultStyle.item == null ? AnalyticsEvent.TEXT_LINK_CLICK : defaultStyle.item;
        Integer iconSize = defaultStyle == null ? null : defaultStyle.itemId;

        // The main activity, not the view's own context, is used as the context for styling.
        applyContextStyleWithSize(appController.getMainActivity(), style, styleType, iconSize);
    }
}
