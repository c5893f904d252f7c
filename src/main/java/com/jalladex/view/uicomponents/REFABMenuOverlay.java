/*
 * Supplies the concrete analytics events, open-button icon and content-description strings that
 * AbstractFABMenuOverlay requests through these overrides. Each method returns a fixed constant.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.fabmenuoverlay.AbstractFABMenuOverlay;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.utils.cache.item.Identifiable;

public class REFABMenuOverlay extends AbstractFABMenuOverlay {

    public REFABMenuOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Identifiable getAnalyticsAppActionOpenButton() {
        return AnalyticsEvent.ADD_BUTTON;
    }

    @Override
    protected Identifiable getAnalyticsAppActionCloseButton() {
        return AnalyticsEvent.BACK_CLOSE_BUTTON;
    }

    /**
     * Distinct from the close-button event, so the two ways of closing are reported separately.
     */
    @Override
    protected Identifiable getAnalyticsAppActionCloseClickOutside() {
        return AnalyticsEvent.CLICK_OUTSIDE_TO_CLOSE;
    }

    @Override
    protected int getOpenButtonDrawableResId() {
        return R.drawable.ic_add_simple;
    }

    @Override
    protected int getContentDescriptionCloseTextResId() {
        return R.string.close;
    }

    /**
     * The open description uses the add string, matching the add icon above.
     */
    @Override
    protected int getContentDescriptionOpenTextResId() {
        return R.string.add;
    }
}
