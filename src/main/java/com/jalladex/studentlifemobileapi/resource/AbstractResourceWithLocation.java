/*
 * Base for resources that carry a location, a room and an address, each supplied by a subclass.
 * getLocationString joins the non-empty ones into one display string.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

public abstract class AbstractResourceWithLocation extends AbstractResource {


    AbstractResourceWithLocation() {
        super();
    }

    AbstractResourceWithLocation(final JSONObject source) {
        super(source);
    }


    public abstract @Nullable String getAddress();

    public abstract @Nullable String getLocation();

    public abstract @Nullable String getRoom();

    /**
     * A null client gives "". The location and room are joined by " - ", and the address goes on a
     * new line. Example: location "L", no room, address "A" gives "L\nA". Room "R" alone gives "R"
     * with no separator, because nothingBefore is still true.
     */
    public static String getLocationString(final @Nullable AbstractResourceWithLocation client) {
        if (client == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        boolean nothingBefore = true;
        if (!CoreUtils.isEmpty(client.getLocation())) {
            sb.append(client.getLocation());
            nothingBefore = false;
        }
        if (!CoreUtils.isEmpty(client.getRoom())) {
            if (!nothingBefore) {
                sb.append(" - ");
            }
            sb.append(client.getRoom());
            nothingBefore = false;
        }

        if (!CoreUtils.isEmpty(client.getAddress())) {
            if (!nothingBefore) {
                sb.append("\n");
            }
            sb.append(client.getAddress());
        }

        return sb.toString();
    }

}
