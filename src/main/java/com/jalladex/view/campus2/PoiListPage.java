/*
 * Loads every location category and then every campus location, keeps the locations the
 * CampusPoiBuilder matches, and sorts them by name. The categories and locations are stored in
 * fields on the UI thread. showPois applies the optional category filter, rebinds the list and,
 * once the map is ready, replaces the markers. The new markers are tracked in markers so they can
 * be removed later or given new icons. showOnMap gives the tapped location the selected icon and
 * resets the others to their category icon. The filter dialog offers "all" plus each category used
 * by the stored locations, and a choice goes through selectCategory back to showPois.
 */
package com.jalladex.view.campus2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.search.MapHolder;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.l.CampusPoiListAdapters;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.ICampusPOI;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.poi.CampusPoiMapSubPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The campus locations the {@link CampusPoiBuilder} selects, on the map (a marker each, in its category's colour) and
 * in a list sorted by name. A row shows its place on the map; its info button opens the location's dietary notes,
 * or for a building without them, the building's details.
 * The header's filter button keeps one category (for dining places, the dietary filter).
 */
public abstract class PoiListPage extends BackCloseSubPage {

    /**
     * Fixed for the page's life; decides which of the loaded locations are kept.
     */
    @NonNull
    private final CampusPoiBuilder poiBuilder;

    private MapHolder mapView;
    private ListView listView;
    /**
     * Supplies both the category icons and the selected icon.
     */
    private MarkerIconFactory iconFactory;

    /**
     * Keyed by category id and replaced whole on each refresh. A location whose category_id is
     * missing here still gets a row, but no marker and no filter entry.
     */
    private final Map<Integer, CampusPOICategory> categories = new HashMap<>();
    /**
     * The builder's selection in name order, before any category filter; the filter dialog and
     * showPois both start from it.
     */
    private final List<CampusPOI> pois = new ArrayList<>();
    /**
     * One entry per marker now on the map, keeping its category and location so showOnMap can find
     * it by location id.
     */
    private final List<PoiMarker> markers = new ArrayList<>();
    /**
     * Null means no filter. It survives refreshes, so a reload keeps the chosen category.
     */
    @Nullable
    private Integer selectedCategoryId = null;

    protected PoiListPage(@NonNull MainView host, @NonNull CampusPoiBuilder poiBuilder) {
        super(host);
        this.poiBuilder = poiBuilder;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_poi_list;
    }

    @Override
    protected void initComponents(View view) {
        // Created before refreshUI, because the load preloads category bitmaps through it.
        iconFactory = new MarkerIconFactory(controller, this);
        mapView = new MapHolder(controller.getMainActivity(), R.id.subpage_poi_list_map_fragment);
        listView = view.findViewById(R.id.subpage_poi_list_listview);
        listView.setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.ROW_SELECTION) {
            @Override
            protected void onItemClickImpl(AdapterView<?> parent, View v, int position, long id, ActionCallback callback) {
                // showPois fills the adapter from pois only, so every row holds a CampusPOI.
                CampusPOI poi = (CampusPOI) parent.getItemAtPosition(position);
                showOnMap(poi);
                callback.runActionWithExtra(poi.id);
            }
        });
        view.findViewById(R.id.subpage_poi_list_filter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryFilter();
            }
        });
        refreshUI();
    }

    @Override
    protected void refreshUIImpl(@NonNull final Runnable onRefreshed) {
        setWaitViewVisible(true);
        // The location request is nested in the category callback, so both lists are at hand when
        // the locations arrive.
        controller.getApiClient().getCampusPOICategories(null, new GetRequestCallBack<ResourcesListResource<CampusPOICategory>>() {
            @Override
            protected void requestResult(@Nullable final ResourcesListResource<CampusPOICategory> categoryList) {
                controller.getApiClient().getAllCampusPOIs(null, new GetRequestCallBack<ResourcesListResource<CampusPOI>>() {
                    @Override
                    protected void requestResult(@Nullable ResourcesListResource<CampusPOI> poiList) {
                        // Either list failing closes the page.
                        if (categoryList == null || poiList == null) {
                            closeSubPage();
                            return;
                        }
                        // Bitmaps for every loaded category are prepared before showPois asks for
                        // marker icons.
                        iconFactory.preloadCategoryBitmaps(categoryList.resourcesList);
                        // Built locally and swapped into the fields only inside runOnUiThread, so
                        // the fields change only on the UI thread where showPois and the filter
                        // dialog read them.
                        final Map<Integer, CampusPOICategory> loadedCategories = new HashMap<>();
                        for (CampusPOICategory category : categoryList.resourcesList) {
                            loadedCategories.put(category.id, category);
                        }
                        final List<CampusPOI> selected = new ArrayList<>();
                        for (CampusPOI poi : poiList.resourcesList) {
                            // The category is null when the location's category_id was not loaded;
                            // matches then fails if the builder asks for a category type.
                            if (poiBuilder.matches(poi, loadedCategories.get(poi.category_id))) {
                                selected.add(poi);
                            }
                        }
                        // Ignoring case puts "library" before "Museum", though a plain compareTo
                        // would put the capital M first.
                        Collections.sort(selected, new Comparator<CampusPOI>() {
                            @Override
                            public int compare(CampusPOI a, CampusPOI b) {
                                return a.name.compareToIgnoreCase(b.name);
                            }
                        });
                        controller.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                categories.clear();
                                categories.putAll(loadedCategories);
                                pois.clear();
                                pois.addAll(selected);
                                showPois();
                                // Hidden only after the list and markers have been requested.
                                setWaitViewVisible(false);
                                onRefreshed.run();
                            }
                        });
                    }
                });
            }
        });
    }

    /** The locations of the selected category (all without one), in the list and as markers. */
    private void showPois() {
        final List<ICampusPOI> shown = new ArrayList<>();
        for (CampusPOI poi : pois) {
            // The Integer is unboxed for the comparison; with 4 selected, only locations with
            // category_id 4 stay.
            if (selectedCategoryId == null || poi.category_id == selectedCategoryId) {
                shown.add(poi);
            }
        }
        listView.setAdapter(CampusPoiListAdapters.createCampusPoiAdapter(controller, shown, shown, false, new ResultCallback<ICampusPOI>() {
            @Override
            public void result(@Nullable ICampusPOI poi) {
                // A location with non-empty notes opens the dietary page; any other CampusPOI
                // opens the building details page.
                if (poi instanceof CampusPOI && !CoreUtils.isEmpty(((CampusPOI) poi).notes)) {
                    openPage(new DiningDietaryPage(mainView, ((CampusPOI) poi).notes));
                } else if (poi instanceof CampusPOI) {
                    openPage(CampusPoiMapSubPage.createDetailsPage(mainView, (CampusPOI) poi));
                }
            }
        }));
        mapView.whenMapReady(new MapHolder.MapReadyCallback() {
            @Override
            public void onMapReady(@Nullable View mapContainer, @NonNull GoogleMap map) {
                // Old markers go first, so a filter change or reload never stacks markers.
                for (PoiMarker marker : markers) {
                    marker.marker.remove();
                }
                markers.clear();
                for (ICampusPOI shownPoi : shown) {
                    CampusPOI poi = (CampusPOI) shownPoi;
                    CampusPOICategory category = categories.get(poi.category_id);
                    // With no loaded category there is no icon to draw, so the location stays in
                    // the list without a marker.
                    if (category == null) {
                        continue;
                    }
                    MarkerOptions options = new MarkerOptions()
                            .position(new LatLng(poi.latitude, poi.longitude))
                            .title(poi.name)
                            .snippet(poi.address)
                            .icon(iconFactory.getCategoryMarkerIcon(category));
                    // The Marker returned by addMarker is kept, so its icon can change later.
                    markers.add(new PoiMarker(category, poi, map.addMarker(options)));
                }
                // A single location is highlighted and animated to through showOnMap. With
                // several, the camera jumps to the first by name and nothing is highlighted. With
                // none, the camera stays.
                if (shown.size() == 1) {
                    showOnMap((CampusPOI) shown.get(0));
                } else if (!shown.isEmpty()) {
                    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(shown.get(0).getLatitude(), shown.get(0).getLongitude())));
                }
            }
        });
    }

    /** Marks the location as the selected one and moves the map to it. */
    private void showOnMap(@NonNull final CampusPOI poi) {
        mapView.whenMapReady(new MapHolder.MapReadyCallback() {
            @Override
            public void onMapReady(@Nullable View mapContainer, @NonNull GoogleMap map) {
                // Every tracked marker is reset, so at most one carries the selected icon; a
                // location without a marker gets only the camera move.
                for (PoiMarker marker : markers) {
                    if (marker.poi.id == poi.id) {
                        marker.marker.setIcon(iconFactory.createSelectedMarkerIcon(marker.category, poi.name));
                    } else {
                        marker.marker.setIcon(iconFactory.getCategoryMarkerIcon(marker.category));
                    }
                }
                map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(poi.latitude, poi.longitude)));
            }
        });
    }

    /** The categories of the locations shown, to keep one of them. */
    private void showCategoryFilter() {
        ViewUtils.ListDialogBuilder builder = new ViewUtils.ListDialogBuilder(controller.getMainActivity(), ViewUtils.ListDialogStyle.MULTI_CHOICE_DIALOG_STYLE_CENTERED);
        builder.setTitleRes(R.string.poi_filter_title);
        // The "all" entry comes first and clears the filter.
        builder.addItem(AnalyticsEvent.ROW_SELECTION).setTextRes(R.string.poi_filter_all).setAction(new Runnable() {
            @Override
            public void run() {
                selectCategory(null);
            }
        });
        // Category ids already offered, so each category appears once, in the order its first
        // location has by name. Locations "Cafe" (2), "Gym" (5) and "Hall" (2) give: all, category
        // 2, category 5.
        List<Integer> listed = new ArrayList<>();
        // Reads the unfiltered pois, so every category stays offered while one is selected.
        for (CampusPOI poi : pois) {
            final CampusPOICategory category = categories.get(poi.category_id);
            if (category != null && !listed.contains(category.id)) {
                listed.add(category.id);
                builder.addItem(AnalyticsEvent.ROW_SELECTION).setText(category.name).setAction(new Runnable() {
                    @Override
                    public void run() {
                        selectCategory(category.id);
                    }
                });
            }
        }
        ViewUtils.showMultiChoiceDialog(builder);
    }

    /**
     * Redraws from the stored locations without reloading them.
     */
    void selectCategory(@Nullable Integer categoryId) {
        selectedCategoryId = categoryId;
        showPois();
    }

    @Override
    public void kill() {
        super.kill();
        // Null when the page is killed before initComponents ran.
        if (mapView != null) {
            mapView.dispose();
        }
    }
}
