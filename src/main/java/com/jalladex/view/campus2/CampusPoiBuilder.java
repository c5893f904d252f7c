package com.jalladex.view.campus2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;

/**
 * Which points of interest a {@link PoiListPage} shows: all of them, one (its id), or those of a category type.
 */
public class CampusPoiBuilder {

    @Nullable
    private Integer poiId;
    @Nullable
    private Integer categoryTypeId;

    @NonNull
    public CampusPoiBuilder withPoiId(int poiId) {
        this.poiId = poiId;
        return this;
    }

    @NonNull
    public CampusPoiBuilder withCategoryTypeId(int categoryTypeId) {
        this.categoryTypeId = categoryTypeId;
        return this;
    }

    boolean matches(@NonNull CampusPOI poi, @Nullable CampusPOICategory category) {
        if (poiId != null && poi.id != poiId) {
            return false;
        }
        return categoryTypeId == null || (category != null && category.category_type_id == categoryTypeId);
    }
}
