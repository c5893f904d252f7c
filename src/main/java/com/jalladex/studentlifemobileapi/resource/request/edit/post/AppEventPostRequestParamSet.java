/*
 * Builds a token-authenticated POST that uploads a batch of app events. The ids shared by a batch
 * are read from one sample event into AppEventPostBatchedParams, and matches tells whether another
 * event belongs to that batch. setAppEventsList turns each event into one JSON object in the
 * app_events array. The edit params are sent in order: device_identifier, the batched ids, then
 * app_events.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AppEvent;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObjectsArray;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONObject;

public class AppEventPostRequestParamSet extends AbstractPostRequestParamSet<AppEvent> {

    //encompasses client_id, school_id, user_id
    @NonNull private final AppEventPostBatchedParams batchedParams;

    public final HTTPRequestEditIntegerParam device_identifier = new HTTPRequestEditIntegerParam("device_identifier");

    private final HTTPRequestEditArrayParam app_events;

    public AppEventPostRequestParamSet(@NonNull AppEventPostBatchedParams appEventPostBatchedParams) {
        batchedParams = appEventPostBatchedParams;

        app_events = new HTTPRequestEditArrayParam("app_events");
    }

    /**
     * Each call builds a new array and replaces the earlier value of app_events. An event that
     * throws during conversion is logged and skipped, so three events with one failure give an
     * array of two.
     */
    public void setAppEventsList(List<AppEvent> appEvents){
        PrimitiveObjectsArray pArray = new PrimitiveObjectsArray();
        for (AppEvent appEvent : appEvents) {
            try {
                JSONObject params = new JSONObject();

                params.put("time", appEvent.time);
                params.put("current_context_id", appEvent.current_context_id);
                params.put("action_id", appEvent.action_id);
                params.put("next_context_id", appEvent.next_context_id);
                params.put("extra_int", appEvent.extra_int);

                pArray.addJSONObject(params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        app_events.setValue(pArray);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
        list.add(device_identifier);
        // The batched ids sit between device_identifier and app_events in the param list.
        batchedParams.fillListWithRequestEditParams(list);
        list.add(app_events);
    }

    /**
     * The endpoint takes no path params.
     */
    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> list) {
        //do nothing
    }

    public static final class AppEventPostBatchedParams {
        final HTTPRequestEditIntegerParam client_id = new HTTPRequestEditIntegerParam("client_id");
        final HTTPRequestEditIntegerParam school_id;
        final HTTPRequestEditIntegerParam user_id;

        /**
         * The ids are read from the sample event once, here, so later changes to that event do not
         * reach the params.
         */
        public AppEventPostBatchedParams(@NonNull AppEvent sampleAppEvent) {
            client_id.setValue(sampleAppEvent.client_id);

            school_id = new HTTPRequestEditIntegerParam("school_id");
            school_id.setValue(sampleAppEvent.school_id);

            user_id = new HTTPRequestEditIntegerParam("user_id");
            user_id.setValue(sampleAppEvent.user_id);
        }

        void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
            list.add(client_id);
            list.add(school_id);
            list.add(user_id);
        }

        public boolean matches(@Nullable AppEvent appEvent) {
            // A null event never matches a batch.
            if (appEvent == null) return false;
            //null-safe equality on possibly null values
            return CoreUtils.objectsEqual(client_id.getValue(), appEvent.client_id)
                && CoreUtils.objectsEqual(school_id.getValue(), appEvent.school_id)
                && CoreUtils.objectsEqual(user_id.getValue(), appEvent.user_id);
        }

        @Override
        public String toString() {
            return "{ client_id: " + client_id.getValue() + ", school_id: " + school_id.getValue() + ", user_id:" + user_id.getValue() + "}";
        }
    }

    @Override
    public AbstractHTTPRequestParamSet.RequiredAuthenticationType getAuthenticationType() {
        return AbstractHTTPRequestParamSet.RequiredAuthenticationType.TOKEN;
    }
}
