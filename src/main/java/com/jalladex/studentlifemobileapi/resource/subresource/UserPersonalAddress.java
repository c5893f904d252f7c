/*
 * A user's postal address parsed from JSON: three address lines, city, province, country and
 * postal code, each one optional.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPersonalAddress extends AbstractResource.AbstractSubResource {

    public final String address_1;
    public final String address_2;
    public final String address_3;
    public final String city;
    public final String province;
    public final String country;
    public final String postal_code;

    public UserPersonalAddress(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // These use optString with no default, so each missing part, including unused address
        // lines, takes whatever CoreUtils.optString returns; don't assume it is an empty string.
        address_1 = CoreUtils.optString(jsonObject, "address_1");
        address_2 = CoreUtils.optString(jsonObject, "address_2");
        address_3 = CoreUtils.optString(jsonObject, "address_3");
        city = CoreUtils.optString(jsonObject, "city");
        province = CoreUtils.optString(jsonObject, "province");
        country = CoreUtils.optString(jsonObject, "country");
        postal_code = CoreUtils.optString(jsonObject, "postal_code");
    }
}
