/*
 * Ties a map marker to the point of interest and category it shows, plus a title built once at
 * construction.
 */
package com.jalladex.view.campus2;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;

class PoiMarker {

    @NonNull
    final CampusPOICategory category;
    @NonNull
    final CampusPOI poi;
    @NonNull
    final com.google.android.gms.maps.model.Marker marker;

    @NonNull
    final String title;

    PoiMarker(@NonNull CampusPOICategory category, @NonNull CampusPOI poi, @NonNull com.google.android.gms.maps.model.Marker marker) {
        this.category = category;
        this.poi = poi;
        this.marker = marker;

        // Joins category name, POI name and short name with single spaces, so "Dining", "Main
        // Cafe" and "MC" give "Dining Main Cafe MC".
        this.title = category.name + " " + poi.name + " " + poi.short_name;
    }
}
