/*
 * Parses optional extra details of a sub-POI: a nested integer schedule and three integers for a
 * moving bus, each read only when its key exists. A missing key leaves schedule null and each
 * integer at 0, so a stored 0 cannot be told apart from an absent value.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampusPOISubPOIExtraInfo extends AbstractResource.AbstractSubResource {

    /**
     * Jagged three-level array copied from nested JSON arrays; each inner array keeps its own JSON
     * length.
     */
    public final int [][][] schedule; // for container bus stops
    public final int next_stop_id; // for moving bus
    public final int prev_stop_id; // for moving bus
    public final int speed; // for moving bus

    public CampusPOISubPOIExtraInfo(JSONObject json) throws JSONException {

        if (json.has("schedule")) {
            final JSONArray schedJArray = json.getJSONArray("schedule");

            // Example: [[[1,2],[3]]] gives schedule[0][0] = {1,2} and schedule[0][1] = {3}. An
            // element that is not an array, or an entry that is not an integer, throws
            // JSONException.
            this.schedule = new int [schedJArray.length()][][];


            for (int i = 0; i < schedJArray.length(); ++ i) {
                final JSONArray schedDJArray = schedJArray.getJSONArray(i);
                this.schedule[i] = new int[schedDJArray.length()][];


                for (int j = 0; j < schedDJArray.length(); ++ j) {
                    final JSONArray schedDTJArray = schedDJArray.getJSONArray(j);
                    this.schedule[i][j] = new int[schedDTJArray.length()];

                    for (int k = 0; k < schedDTJArray.length(); ++ k) {
                        this.schedule[i][j][k] = schedDTJArray.getInt(k);
                    }
                }
            }
        }
        else {
            this.schedule = null;
        }

        if (json.has("next_stop_id")) {
            this.next_stop_id = json.getInt("next_stop_id");
        }
        else {
            this.next_stop_id = 0;
        }

        if (json.has("prev_stop_id")) {
            this.prev_stop_id = json.getInt("prev_stop_id");
        }
        else {
            this.prev_stop_id = 0;
        }

        if (json.has("speed")) {
            this.speed = json.getInt("speed");
        }
        else {
            this.speed = 0;
        }
    }
}
