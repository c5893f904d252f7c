/*
 * Targets one user notification by id for a PUT; it adds the id to the path list after the base's
 * entries and contributes no edit fields of its own.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class UserNotificationPutRequestParamSet extends AbstractPutRequestParamSet<UserNotification> {

    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();

    /**
     * Unlike the other put sets, the id is a nullable Integer handed to setValue unchanged.
     */
    public UserNotificationPutRequestParamSet(@Nullable Integer id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

}
