/*
 * Shows a list subpage of license texts. When the view is added, it reads a raw JSON array of
 * objects that each hold a "title" and a "body" string. It turns each object into a pair, then
 * appends a section title block and a description block to the adapter for each pair. The adapter
 * accepts only those two block types. Any failure while loading closes the subpage with an HTTP
 * 404 code.
 */
package com.jalladex.view.subpages;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.ListSubPage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import app.ui.ViewUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicensesPage extends ListSubPage {

    public LicensesPage(MainView mainView) {
        super(mainView);
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.licenses;
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.LICENSES;
    }

    @NonNull
    @Override
    protected HeaderFooterAdapter createAdapter() {
        return new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBListSectionTitle.Params.class, UIBDescription.Params.class);
    }

    @Override
    protected void initComponents(View pageView) {
        super.initComponents(pageView);
        adapter.setItemClickHandler(null);
    }

    @Override
    public void viewAdded() {
        super.viewAdded();
        // Catching Throwable sends JSON errors, missing keys and resource read failures all to the
        // same 404 close.
        try {
            loadLicenses();
        } catch (Throwable e) {
            e.printStackTrace();
            closeSubPageWithHttpErrorCode(HttpURLConnection.HTTP_NOT_FOUND);
        }
    }

    private void loadLicenses() throws JSONException {
        // The whole array is parsed before any item is added, so one malformed entry leaves the
        // list empty rather than partly filled.
        List<NonNullPair<String, String>> licenseBlocs = parseLicenses(controller.getMainActivity());
        for (NonNullPair<String, String> licenseBloc: licenseBlocs) {
            adapter.addItem(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleText(licenseBloc.getFirst()));
            adapter.addItem(new UIBDescription.Params(controller.getMainActivity()).setText(licenseBloc.getSecond()));
            // Runs once per pair, after both of its blocks are added; three licenses give six
            // items and three notifications.
            adapter.notifyDataSetChanged();

        }
    }


    private static List<NonNullPair<String, String>> parseLicenses(@NonNull Context context) throws JSONException{
        List<NonNullPair<String, String>> licenseBlocs = new ArrayList<>();

        String json = ViewUtils.readRawResource(context, R.raw.licenses_data);
        JSONArray jsonArray = new JSONArray(json);
        // A non-object entry or a missing key throws JSONException and aborts the whole parse. An
        // empty array gives an empty list and an empty page.
        for(int i =0; i < jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String title = jsonObject.getString("title");
            String body = jsonObject.getString("body");
            licenseBlocs.add(new NonNullPair<>(title, body));
        }
        return licenseBlocs;
    }
}
