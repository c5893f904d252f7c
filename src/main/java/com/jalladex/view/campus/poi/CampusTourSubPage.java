/*
 * Shows a campus tour as numbered, colour-graded map markers joined by a route. loadPois fetches
 * the tour by its id, stores a copy of its locations through setPois, sorts that copy by tour
 * rank, and passes it to drawTourRoute. drawTourRoute requests route polylines through the points
 * in that order, then hands the list to the caller's callback without waiting for the route.
 * styleMarker and the route points both get their colour from
 * CampusPoiListAdapters.interpolateColor, given an index and a total.
 */
package com.jalladex.view.campus.poi;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jalladex.androidutils.view.search.MapHolder;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.l.CampusPoiListAdapters;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.CampusTour;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.ICampusPOI;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CampusTourSubPage extends CampusPoiMapSubPage {

    private final CampusTour tour;

    public CampusTourSubPage(MainView mainView, @NonNull CampusTour tour) {
        super(mainView, tour.id);

        this.tour = tour;
    }

    /**
     * Pairs each location's coordinates with a colour graded by its position: the third of five
     * locations gets interpolateColor(activity, 2, 5). The route request is asynchronous and
     * result is called straight after it with the same list, so the markers can appear before the
     * polylines.
     */
    private void drawTourRoute(List<CampusPOI> school_locations, final ResultCallback<List<CampusPOI>> result) {
        List<NonNullPair<LatLng, Integer>> colors = new ArrayList<>();
        int i = 0;
        for (CampusPOI poi : school_locations) {
            colors.add(new NonNullPair<>(new LatLng(poi.latitude, poi.longitude), CampusPoiListAdapters.interpolateColor(controller.getMainActivity(), i, school_locations.size())));
            i++;
        }

        controller.getMainActivity().getService().getDirectionsService().requestRoutes(new ResultCallback<List<PolylineOptions>>() {
            @Override
            public void result(@Nullable final List<PolylineOptions> polylines) {
                // A null or empty reply leaves the map with no route and does nothing else.
                if (polylines != null && !polylines.isEmpty()) {
                    // Polylines are added only once the map is ready, because the directions reply
                    // can arrive before the map.
                    mapView.whenMapReady(new MapHolder.MapReadyCallback() {
                        @Override
                        public void onMapReady(@Nullable View view, @NonNull GoogleMap map) {
                            for (PolylineOptions line: polylines) {
                                map.addPolyline(line);
                            }
                        }
                    });
                }
            }
        }, colors);

        result.result(school_locations);
    }

    @Override
    protected void loadPois(@NonNull AppConfiguration config, final ResultCallback<List<CampusPOI>> callback) {
        controller.getApiClient().getCampusTour(null, tour.id, new GetRequestCallBack<CampusTour>() {
            @Override
            protected void requestResult(CampusTour responseData) {
                // A failed or empty tour response reaches the caller as a null result.
                if (responseData == null) {
                    callback.result(null);
                } else {
                    // Sorts and draws a copy, so the response object's own list keeps its order.
                    ArrayList<CampusPOI> poisCopy = new ArrayList<>(responseData.school_locations);
                    setPois(poisCopy);
                    sortPois(poisCopy);
                    drawTourRoute(poisCopy, callback);
                }
            }
        });
    }

    @Override
    protected void styleMarker(MarkerOptions options, int idx, int total) {
        options.icon(BitmapDescriptorFactory.fromBitmap(
                ViewUtils.createNumberedMarkerBitmap(controller.getMainActivity(), idx + 1, CampusPoiListAdapters.interpolateColor(controller.getMainActivity(), idx, total))
        ));
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.CAMPUS_TOUR_DETAILS;
    }

    @Override
    protected String getTitleString() {
        return tour.name;
    }

    @Override
    protected void sortPois(List<? extends ICampusPOI> pois) {
        // Orders by ascending rank: ranks 2 and 5 give 2 - 5 = -3, so rank 2 comes first. An entry
        // that is null or has no tour data is ordered ahead of one that has it.
        Collections.sort(pois, new Comparator<ICampusPOI>() {
            @Override
            public int compare(ICampusPOI poiA, ICampusPOI poiB) {
                if (poiB == null || poiB.getTourData() == null) {
                    return 1;
                }
                if (poiA == null || poiA.getTourData() == null) {
                    return -1;
                }
                return poiA.getTourData().rank - poiB.getTourData().rank;
            }
        });
    }
}
