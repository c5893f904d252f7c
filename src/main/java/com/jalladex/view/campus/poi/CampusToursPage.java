/*
 * Lists the campus tours in a ListView. initComponents builds the adapter and the click listener
 * and then calls refreshUI. Its refreshUIImpl asks the API client for the tours and, on the UI
 * thread, replaces the adapter's contents with the result. Picking a row opens a CampusTourSubPage
 * for that tour.
 */
package com.jalladex.view.campus.poi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusTour;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.ListRowFactory;

/**
 * The campus tours (the campus guide's tour list link): a tour opens its stops on the map, step by step.
 */
public class CampusToursPage extends BackCloseSubPage {

    /**
     * Set in initComponents and filled by refreshUIImpl, so no refresh may run before
     * initComponents has built it.
     */
    private ListItemAdapter<CampusTour> adapter;

    public CampusToursPage(MainView mainView) {
        super(mainView);
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.CAMPUS_TOURS_LIST;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_campus_tours;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.campus_tours;
    }

    @Override
    protected void initComponents(View view) {
        ListView listView = view.findViewById(R.id.subpage_campus_tours_listview);
        adapter = new ListItemAdapter<CampusTour>(controller.getMainActivity(), 0) {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                CampusTour tour = getItem(position);
                // Each row is built from the tour's name and description; convertView is passed on
                // for row reuse.
                return ListRowFactory.bindListItem(controller, convertView, parent, new ListItemBuilder().withTitle(tour.name).withDescription(tour.description));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.ROW_SELECTION) {
            @Override
            protected void onItemClickImpl(AdapterView<?> parent, View v, int position, long id, ActionCallback callback) {
                // The item is read back from the parent, which returns the adapter's tour at that
                // position.
                CampusTour tour = (CampusTour) parent.getItemAtPosition(position);
                openPage(new CampusTourSubPage(mainView, tour));
                // The tour id goes with the ROW_SELECTION action as its extra.
                callback.runActionWithExtra(tour.id);
            }
        });
        // Called last, once the adapter is attached, since the result handler fills it.
        refreshUI();
    }

    @Override
    protected void refreshUIImpl(@NonNull final Runnable onRefreshed) {
        controller.getApiClient().getCampusTours(null, 1, 100, new GetRequestCallBack<ResourcesListResource<CampusTour>>() {
            @Override
            protected void requestResult(@Nullable final ResourcesListResource<CampusTour> result) {
                // The result is moved to the UI thread before the adapter is touched.
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before adding, so each refresh replaces the list; a null result
                        // leaves it empty.
                        adapter.clear();
                        if (result != null) {
                            adapter.addAll(result.resourcesList);
                        }
                        adapter.notifyDataSetChanged();
                        // Runs whether or not the request gave a result.
                        onRefreshed.run();
                    }
                });
            }
        });
    }
}
