package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import okhttp3.RequestBody;

import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;

import java.util.List;

import org.json.JSONArray;

public class UserFavoritePutRequestParamSet extends AbstractPutRequestParamSet<UserFavorite> {

    @NonNull
    public final List<Integer> orderedIdsList;

    public UserFavoritePutRequestParamSet(@NonNull List<Integer> orderedIdsList) {
        this.orderedIdsList = orderedIdsList;
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // for PUT favorite requests, the data is put in the BODY directly, not via edit params
    }

    @NonNull
    private String createFavoritesReorderRequestBody() {
        JSONArray array = new JSONArray();
        for (Integer i : orderedIdsList) {
            array.put(i);
        }
        return array.toString();
    }

    // the body is a JSON array of the favorite ids in their new order
    @Override
    public RequestBody getRequestBody() {
        return RequestBody.create(AbstractHTTPRequestParamSet.MEDIA_TYPE_JSON, createFavoritesReorderRequestBody());
    }
}
