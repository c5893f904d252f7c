/*
 * Builds a PUT request that updates a user's notification settings, with the setting id carried as
 * a path param and one "sub_items" body param. Callers construct it with the id, then append
 * NotificationSettingParamEntry objects to sub_items. When the inherited request code asks for
 * edit params, each entry is turned into JSON and packed into a single array. Entries can hold
 * their own sub_items, so the body can describe a tree of settings.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.UserNotificationSetting;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObjectsArray;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.ArrayList;
import java.util.List;

public class UserNotificationSettingPutRequestParamSet extends AbstractPutRequestParamSet<UserNotificationSetting> {

    @NonNull
    public final List<NotificationSettingParamEntry> sub_items;
    /**
     * Private and set only by the constructor, so the target id can't be changed after creation.
     */
    private final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();

    public UserNotificationSettingPutRequestParamSet(int id) {
        this.id.setValue(id);
        sub_items = new ArrayList<>();
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        HTTPRequestEditArrayParam subItems = new HTTPRequestEditArrayParam("sub_items");
        PrimitiveObjectsArray array = new PrimitiveObjectsArray();
        for (NotificationSettingParamEntry entry: sub_items) {
            // Each entry's JSON comes from toJSONObject, which it inherits from AbstractResource.
            array.addJSONObject(entry.toJSONObject());
        }
        subItems.setValue(array);
        editParams.add(subItems);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // The superclass path params are added first, so the id follows them in the list.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }


    /**
     * One node of the settings tree: id names the setting, and both is_enabled and the nested
     * sub_items may be null.
     */
    public static final class NotificationSettingParamEntry extends AbstractResource {
        public final int id;
        @Nullable public final Boolean is_enabled;
        @Nullable public final List<NotificationSettingParamEntry> sub_items;

        public NotificationSettingParamEntry(int id, @Nullable Boolean is_enabled, @Nullable List<NotificationSettingParamEntry> sub_items) {
            this.id = id;
            this.is_enabled = is_enabled;
            this.sub_items = sub_items;
        }
    }
}
