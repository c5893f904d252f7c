/*
 * Shows the details sub-page for one campus POI: the header and the floors list are built from the
 * POI that was passed in, then the POI is fetched again for the given floor and the views are
 * rebound. initComponents starts the chain: requestPoi returns the API result, fetchPoi either
 * closes the page on null or moves to the UI thread, and showPoi updates the header and the floors
 * list.
 */
package com.jalladex.view.campus.poi;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

public class CampusPoiDetailsSubPage extends BackCloseSubPage {

    /**
     * Seed POI; only its id is used for the request, and it is bound to the header before the
     * fetch returns.
     */
    private final CampusPOI poi;
    /**
     * Floor id sent with the POI request; it may be null, as the boxed type allows.
     */
    private final Integer floorId;

    private CampusPoiTourHeader header;
    private ListView floorsList;

    CampusPoiDetailsSubPage(MainView mainView, CampusPOI poi, Integer floorId) {
        super(mainView);

        this.poi = poi;
        this.floorId = floorId;
    }

    /**
     * Passes the API result to the callback unchanged, including null, with null as the first
     * request argument.
     */
    private void requestPoi(final ResultCallback<CampusPOI> callback) {
        controller.getApiClient().getCampusPOI(null, poi.id, floorId, new GetRequestCallBack<CampusPOI>() {
            @Override
            public void requestResult(CampusPOI result) {
                callback.result(result);
            }
        });
    }

    private void fetchPoi() {
        requestPoi(new ResultCallback<CampusPOI>() {
            @Override
            public void result(@Nullable final CampusPOI fetched) {
                // A null result closes the page without hiding the wait view, because the page
                // goes away.
                if (fetched == null) {
                    closeSubPage();
                    return;
                }

                // UI updates are posted to the main activity's UI thread, since the callback
                // thread is not assumed to be the UI thread.
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPoi(fetched);
                        setWaitViewVisible(false);
                    }
                });
            }
        });
    }

    private void showPoi(CampusPOI poi) {
        // The page may have been closed while the request was in flight, so nothing is bound to
        // views that are torn down.
        if (isKilled()) {
            return;
        }

        header.bindPoi(poi);

        // Only location types 0 and 2 get a floors adapter; for any other type the list shows just
        // the header.
        if (poi.location_type != 0 && poi.location_type != 2) {
            return;
        }

        floorsList.setAdapter(new ListItemAdapter<>(
                controller.getMainActivity(),
                android.R.layout.simple_list_item_1
        ));
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.CAMPUS_POI_DETAILS;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_campus_poi;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.building_details;
    }

    @Override
    protected void initComponents(View view) {
        floorsList = (ListView) view.findViewById(R.id.subpage_campus_poi_floors_listview);

        // The header binds the seed POI right away, so the name shows while the fetch is pending.
        header = new CampusPoiTourHeader(mainView, floorsList, poi);

        // The header is added before showPoi sets any adapter, which older ListView versions
        // require.
        floorsList.addHeaderView(header.getView());

        fetchPoi();
    }
}
