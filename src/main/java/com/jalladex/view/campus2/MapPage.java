/*
 * Shows a PoiListPage for whatever CampusPoiBuilder the caller passes, adding no filter of its
 * own, titled as the map and reported to analytics as the locations home screen.
 */
package com.jalladex.view.campus2;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;

public class MapPage extends PoiListPage {

    public MapPage(@NonNull MainView host, @NonNull CampusPoiBuilder poiBuilder) {
        super(host, poiBuilder);
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.LOCATIONS_HOME;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.map;
    }
}
