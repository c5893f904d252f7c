/*
 * Builds the parameters for a PUT that updates one user calendar, identified by the integer id
 * placed in the request path. Name and colour are strings, the two activity bounds are long values
 * and subscribe is an integer; each is an edit parameter the caller fills in after construction.
 * Both fill methods call the base first, so the base's path and edit entries precede the ones
 * added here, and the edit list keeps the declaration order of the fields.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditLongParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class UserCalendarPutRequestParamSet extends AbstractPutRequestParamSet<UserCalendar> {

    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditStringParam name = new HTTPRequestEditStringParam("name");
    public final HTTPRequestEditStringParam color = new HTTPRequestEditStringParam("color");
    /**
     * active_from and active_until use the long-typed parameter, unlike the integer id and
     * subscribe, so values beyond the int range can be carried.
     */
    public final HTTPRequestEditLongParam active_from = new HTTPRequestEditLongParam("active_from");
    public final HTTPRequestEditLongParam active_until = new HTTPRequestEditLongParam("active_until");
    public final HTTPRequestEditIntegerParam subscribe = new HTTPRequestEditIntegerParam("subscribe");

    public UserCalendarPutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        super.fillListWithRequestEditParams(editParams);
        editParams.add(name);
        editParams.add(color);
        editParams.add(active_from);
        editParams.add(active_until);
        editParams.add(subscribe);
    }

}
