/*
 * Lists campus points of interest limited to dining: the constructor hands PoiListPage a
 * CampusPoiBuilder filtered by the dining category type id, and this class supplies only the
 * dining title and analytics screen.
 */
package com.jalladex.view.campus2;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;
import com.jalladex.view.MainView;

public class DiningHomePage extends PoiListPage {

    public DiningHomePage(MainView host) {
        super(host, new CampusPoiBuilder().withCategoryTypeId(CampusPOICategory.CategoryType.DINING.categoryTypeId));
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.DINING_HOME;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.dining;
    }
}
