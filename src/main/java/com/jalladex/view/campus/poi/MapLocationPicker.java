/*
 * A sub page where the user picks a location by panning a map and typing a building name and an
 * optional room. refreshUI checks the user, school and configuration, closing the page if any is
 * missing. It then centres the camera on the school and loads the campus POIs into allPois. Typing
 * in the building field filters allPois by name, and choosing a result moves the camera to that
 * building. Validating reads the camera centre as the coordinates, closes the page, and hands the
 * text and coordinates to the subclass through onLocationPicked. isKilled, set by kill, makes late
 * callbacks do nothing.
 */
package com.jalladex.view.campus.poi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.search.MapHolder;
import com.jalladex.androidutils.view.search.SearchBar;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.l.CampusPoiListAdapters;
import com.jalladex.controller.service.l.NoOpLocationCallback;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.ICampusPOI;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import app.ui.MapCameras;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class MapLocationPicker extends BackCloseSubPage {

    private MapHolder mapView;
    private SearchBar<ICampusPOI> searchView;
    private ListView resultsList;
    private EditText buildingNameInput;
    private TextView roomInput;

    /**
     * Set once by kill and checked inside the asynchronous callbacks, so replies that arrive after
     * teardown do not touch the views.
     */
    private boolean isKilled = false;

    /**
     * All campus POIs from the last load in refreshUI. Each load replaces the whole list, and
     * search filters only this list.
     */
    private final List<CampusPOI> allPois = new ArrayList<>();

    /**
     * Created in initComponents, added to the map once it is ready, and removed again in kill.
     */
    private NoOpLocationCallback locationListener;

    public MapLocationPicker(MainView mainView) {
        super(mainView);
    }

    /**
     * Sorts the given list in place by name, using a null-safe string comparison, and binds it to
     * the results list. The click handler looks up pois by position, so the adapter and the lookup
     * must share this same sorted list.
     */
    private void showResults(final List<ICampusPOI> pois) {
        Collections.sort(pois, new Comparator<ICampusPOI>() {
            @Override
            public int compare(ICampusPOI a, ICampusPOI b) {
                return CoreUtils.compareStringsNullSafe(a.getName(), b.getName());
            }
        });

        final ListItemAdapter<ICampusPOI> resultAdapter = CampusPoiListAdapters.createCampusPoiAdapter(controller, pois, pois, false, null);
        resultsList.setAdapter(resultAdapter);
        resultsList.setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.ROW_SELECTION) {
            @Override
            protected void onItemClickImpl(AdapterView<?> parent, final View view, final int position, long id, final ActionCallback callback) {
                mapView.whenMapReady(new MapHolder.MapReadyCallback() {
                    @Override
                    public void onMapReady(@Nullable View mapContainer, @NonNull GoogleMap map) {
                        // Hides the result list and the keyboard before moving the camera, so the
                        // map is visible when it animates.
                        resultsList.setVisibility(View.INVISIBLE);

                        ViewUtils.hideKeyboard(controller.getMainActivity(), MapLocationPicker.this.view);
                        final ICampusPOI selectedBuilding = pois.get(position);
                        searchView.setTextSilently(selectedBuilding.getName());
                        // The validated location is the camera target, so moving the camera to the
                        // building is what selects its coordinates.
                        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedBuilding.getLatitude(), selectedBuilding.getLongitude())));
                        // Passes the selected building's id as the action's extra.
                        callback.runActionWithExtra(selectedBuilding.getId());
                    }
                });
            }
        });
    }

    /**
     * Receives the display text, either "Name" or "Name (Room)", and the map centre's coordinates.
     */
    protected abstract void onLocationPicked(String address, double latitude, double longitude);

    @Override
    protected void actionValidateButton(@NonNull final ActionCallback callback) {
        // Waits for the map because the picked coordinates are read from its camera position.
        mapView.whenMapReady(new MapHolder.MapReadyCallback() {
            @Override
            public void onMapReady(@Nullable View mapContainer, @NonNull GoogleMap map) {
                final String buildingName = buildingNameInput.getText().toString();
                String room = roomInput.getText().toString();

                final double latitude = map.getCameraPosition().target.latitude;
                final double longitude = map.getCameraPosition().target.longitude;

                // The page is closed before onLocationPicked runs, so the subclass acts after the
                // page is gone.
                closeSubPage();

                // Building "Library" with room "204" gives "Library (204)", and an empty room
                // gives "Library". A room made only of spaces is not empty, so it still adds
                // parentheses.
                onLocationPicked(buildingName + ("".equals(room) ? "" : " (" + room + ")"), latitude, longitude);
                callback.runDefaultAction();
            }
        });
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.SELECT_LOCATION;
    }

    @Override
    public int getLayoutID() {
        return R.layout.subpage_select_map_location;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.select_location;
    }

    @Override
    public void initComponents(View view) {
        // Created before the MapHolder, so onMapReadyImpl always has a non-null listener to add.
        locationListener = new NoOpLocationCallback();

        this.buildingNameInput = (EditText) view.findViewById(R.id.subpage_select_map_location_building_name_textview);
        this.roomInput = (TextView) view.findViewById(R.id.subpage_select_map_location_building_room_textview);
        this.mapView = new MapHolder(controller.getMainActivity(), R.id.subpage_select_map_location_map_fragment) {
            @Override
            protected void onMapReadyImpl(@NonNull GoogleMap map) {
                MapLocationPicker.this.addLocationListener(locationListener, map);
            }
        };
        this.resultsList = (ListView) view.findViewById(R.id.subpage_select_map_location_results_list);
        // The search is bound to the building name field, so the text typed as the building name
        // is also the search query.
        this.searchView = new SearchBar<ICampusPOI>(
                controller.getMainActivity(),
                view,
                1,
                R.id.subpage_select_map_location_building_name_textview, -1, -1
        ) {
            @Override
            protected void performSearch(String searchText, ResultCallback<List<ICampusPOI>> result) {
                List<ICampusPOI> pois = new ArrayList<>();
                for (CampusPOI poi: allPois) {
                    // Case-insensitive substring match: "lib" matches "Main Library".
                    if (CoreUtils.toLowerCaseLocale(poi.name).contains(CoreUtils.toLowerCaseLocale(searchText))) {
                        pois.add(poi);
                    }
                }
                result.result(pois);
            }

            @Override
            protected void onSearchResults(List<ICampusPOI> result) {
                // No matches, or a null result, hides the list instead of showing an empty one.
                if (result == null || result.isEmpty()) {
                    resultsList.setVisibility(View.INVISIBLE);
                } else {
                    resultsList.setVisibility(View.VISIBLE);
                    showResults(result);
                }
            }
        };

        // Runs the first load once all views and holders exist, because refreshUI uses mapView and
        // buildingNameInput.
        refreshUI();
    }

    @Override
    public void kill() {
        // Set before the listener and map are released, so callbacks that are already queued see
        // it.
        this.isKilled = true;

        controller.getMainActivity().getService().getDirectionsService().removeLocationListener(locationListener);

        mapView.dispose();
    }

    @Override
    public void refreshUI() {
        // Without a user, school or configuration the page cannot load POIs, so it closes and
        // returns before any request is made.
        if (controller.getSessionManager().getCurrentUser() == null) {
            closeSubPage();
            return;
        }

        final School school = controller.getModel().getSchoolStore().getSchool();
        if (school == null) {
            closeSubPage();
            return;
        }

        final AppConfiguration config = controller.getModel().getSchoolStore().getAppConfiguration();
        if (config == null) {
            closeSubPage();
            return;
        }

        // The camera move is posted to the UI thread and skipped if the page was killed in the
        // meantime.
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isKilled) {
                    return;
                }
                mapView.whenMapReady(new MapHolder.MapReadyCallback() {
                    @Override
                    public void onMapReady(@Nullable View mapContainer, @NonNull GoogleMap map) {
                        map.moveCamera(MapCameras.defaultCameraUpdate(school.latitude, school.longitude));
                    }
                });
            }
        });

        // The number of POIs requested is taken from config.service_status.num_campus_pois.
        controller.getApiClient().getCampusPOIs(null, 1, config.service_status.num_campus_pois, "0", new GetRequestCallBack<ResourcesListResource<CampusPOI>>() {
            @Override
            protected void requestResult(final ResourcesListResource<CampusPOI> responseData) {
                // Checked here and again on the UI thread, because kill can run between the reply
                // arriving and the posted Runnable running.
                if (isKilled) {
                    return;
                }

                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isKilled) {
                            return;
                        }
                        // Cleared even when the response is null, so a failed load leaves an empty
                        // list and searches find nothing.
                        allPois.clear();
                        if (responseData != null) {
                            allPois.addAll(responseData.resourcesList);
                        }

                        CharSequence buildingName = buildingNameInput.getText();
                        ViewUtils.setTextSafely(buildingNameInput, buildingName.toString());
                    }
                });
            }
        });
    }

}
