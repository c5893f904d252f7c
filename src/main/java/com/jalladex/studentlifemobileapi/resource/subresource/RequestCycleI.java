/*
 * Parses the "request" object of a JSON payload into a URL, request method, environment and cookie
 * map, and keeps the raw object as well. hasUserSessionCookieRequirement scans the cookie values
 * for the session-key marker built from the "$" prefix.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCycleI extends AbstractResource.AbstractSubResource {

    public static final String REQUEST_TYPE_EMBEDDED_WEB = "embedded_web";

    public static final String SPECIAL_COOKIE_VALUE_PREFIX = "$";
    public static final String SPECIAL_COOKIE_VALUE_MW_KEY = SPECIAL_COOKIE_VALUE_PREFIX + "mw_user_session_key";
    public static final String SPECIAL_COOKIE_VALUE_SCHOOL_ID_KEY = SPECIAL_COOKIE_VALUE_PREFIX + "ready_school_id";

    public final JSONObject request;
    public final String url;
    public final String request_method;
    public final String request_env;

    public final @NonNull Map<String, String> cookies;

    public RequestCycleI(final JSONObject jsonObject) throws JSONException {
        // The nested "request" object and its "url", "request_method" and "request_env" strings
        // are required; getJSONObject and getString throw JSONException when any is missing.
        this.request = jsonObject.getJSONObject("request");

        this.url = this.request.getString("url");
        this.request_method = this.request.getString("request_method");
        this.request_env = this.request.getString("request_env");

        this.cookies = CoreUtils.getStringMap(request, "cookies");
    }

    /**
     * Only values are compared, by exact equality with the session-key marker. Cookie names are
     * ignored, and an empty map gives false.
     */
    public boolean hasUserSessionCookieRequirement() {
        for (final String value : cookies.values()) {
            if (SPECIAL_COOKIE_VALUE_MW_KEY.equals(value)) {
                return true;
            }
        }
        return false;
    }

}
