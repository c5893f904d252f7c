/*
 * Shows the campus locations a subclass loads, both as markers on a map and as rows in a list
 * below it. initComponents builds the map holder and the list, then calls refreshUI. refreshUIImpl
 * reads the app configuration, asks loadPois for the locations, and on the UI thread hands them to
 * showPois. showPois lets sortPois order them, binds the list adapter and adds one marker each
 * once the map is ready. The adapter's callback opens a details page tied to mapId, and kill
 * disposes the map holder.
 */
package com.jalladex.view.campus.poi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.subresource.ICampusPOI;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A map of campus locations with their list below it: each location a marker (styled by the subclass) and a row,
 * in the subclass's order. A row moves the map to the location; its info button opens the location's details.
 */
public abstract class CampusPoiMapSubPage extends BackCloseSubPage {

    /** the tour (or map) whose locations are shown; the details of a location are asked for within it */
    private final int mapId;

    /**
     * Created in initComponents and null before it, which is why kill checks it; protected so
     * subclasses can reach the map.
     */
    protected MapHolder mapView;
    private ListView poisList;

    private final List<CampusPOI> pois = new ArrayList<>();

    /**
     * mapId is only kept here, to be passed to each details page opened from the list.
     */
    protected CampusPoiMapSubPage(MainView mainView, int mapId) {
        super(mainView);
        this.mapId = mapId;
    }

    /** The details page of a building of the campus map, outside any tour. */
    @NonNull
    public static BackCloseSubPage createDetailsPage(@NonNull MainView mainView, @NonNull CampusPOI poi) {
        // Passes null where showPois passes mapId.
        return new CampusPoiDetailsSubPage(mainView, poi, null);
    }

    /**
     * Must call the callback with the list, or with null when loading fails; null closes the page
     * with an HTTP error.
     */
    protected abstract void loadPois(@NonNull AppConfiguration config, ResultCallback<List<CampusPOI>> callback);

    /**
     * Called once per marker, before it is added, with idx counted from 0 in sorted order and
     * total the number shown; for three locations the calls are (0, 3), (1, 3), (2, 3).
     */
    protected void styleMarker(MarkerOptions options, int idx, int total) {
    }

    /**
     * Sorts in place; the order it leaves sets the list rows, the idx given to styleMarker and the
     * location the camera starts on.
     */
    protected void sortPois(List<? extends ICampusPOI> pois) {
    }

    /** The locations as the server gave them. */
    protected void setPois(List<CampusPOI> pois) {
        // Clearing first makes this a replacement rather than an append.
        this.pois.clear();
        this.pois.addAll(pois);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_campus_poi_map;
    }

    @Override
    protected void initComponents(View view) {
        mapView = new MapHolder(controller.getMainActivity(), R.id.subpage_campus_poi_map_fragment);
        poisList = view.findViewById(R.id.subpage_campus_poi_map_listview);
        poisList.setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.ROW_SELECTION) {
            @Override
            protected void onItemClickImpl(AdapterView<?> parent, View v, int position, long id, ActionCallback callback) {
                // The item comes from the adapter, so a row position follows the sorted order and
                // not the loaded one.
                final ICampusPOI poi = (ICampusPOI) parent.getItemAtPosition(position);
                mapView.whenMapReady(new MapHolder.MapReadyCallback() {
                    @Override
                    public void onMapReady(@Nullable View mapContainer, @NonNull GoogleMap map) {
                        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(poi.getLatitude(), poi.getLongitude())));
                    }
                });
                // The location's id goes along with the row-selection analytics event.
                callback.runActionWithExtra(poi.getId());
            }
        });
        // Starts the first load as soon as the views exist.
        refreshUI();
    }

    @Override
    protected void refreshUIImpl(@NonNull final Runnable onRefreshed) {
        AppConfiguration config = controller.getModel().getSchoolStore().getAppConfiguration();
        // Without a configuration nothing can be loaded, so the page closes; onRefreshed still
        // runs so the refresh is completed.
        if (config == null) {
            closeSubPage();
            onRefreshed.run();
            return;
        }
        setWaitViewVisible(true);
        loadPois(config, new ResultCallback<List<CampusPOI>>() {
            @Override
            public void result(@Nullable final List<CampusPOI> loaded) {
                // Hidden on both outcomes, before the result is checked.
                setWaitViewVisible(false);
                // Null is the failure signal from loadPois.
                if (loaded == null) {
                    closeSubPageWithHttpErrorCode(null);
                    onRefreshed.run();
                    return;
                }
                // The adapter and the markers are view work, so they are posted to the UI thread
                // whatever thread loadPois answers on.
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new list typed as ICampusPOI, so sortPois reorders this copy and not
                        // the loaded list.
                        showPois(new ArrayList<ICampusPOI>(loaded));
                        onRefreshed.run();
                    }
                });
            }
        });
    }

    private void showPois(@NonNull final List<ICampusPOI> shown) {
        sortPois(shown);
        poisList.setAdapter(CampusPoiListAdapters.createCampusPoiAdapter(controller, shown, shown, true, new ResultCallback<ICampusPOI>() {
            @Override
            public void result(@Nullable ICampusPOI poi) {
                // Only a CampusPOI can back a details page; any other ICampusPOI opens nothing.
                if (poi instanceof CampusPOI) {
                    openPage(new CampusPoiDetailsSubPage(mainView, (CampusPOI) poi, mapId));
                }
            }
        }));
        mapView.whenMapReady(new MapHolder.MapReadyCallback() {
            @Override
            public void onMapReady(@Nullable View mapContainer, @NonNull GoogleMap map) {
                // Markers are added in list order, so marker i and row i are the same location.
                for (int i = 0; i < shown.size(); i++) {
                    ICampusPOI poi = shown.get(i);
                    MarkerOptions options = new MarkerOptions()
                            .position(new LatLng(poi.getLatitude(), poi.getLongitude()))
                            .title(poi.getName())
                            .snippet(poi.getShortName());
                    styleMarker(options, i, shown.size());
                    map.addMarker(options);
                }
                // With no locations the camera is left where it is; otherwise it jumps, without
                // animation, to the first location in sorted order.
                if (!shown.isEmpty()) {
                    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(shown.get(0).getLatitude(), shown.get(0).getLongitude())));
                }
            }
        });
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
