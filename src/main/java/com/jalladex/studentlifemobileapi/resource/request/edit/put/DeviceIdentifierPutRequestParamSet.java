/*
 * Describes a PUT on a DeviceIdentifier: the record id goes in the path, and user, persona and
 * school group ids, OS version, push and screen-reader switches and a base font size go in the
 * body. The body mixes integer, string, boolean and double params. The constructor requires the
 * id. getAuthenticationType reports TOKEN.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.DeviceIdentifier;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditBooleanParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditDoubleParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class DeviceIdentifierPutRequestParamSet extends AbstractPutRequestParamSet<DeviceIdentifier> {

    /**
     * Nameless path param filled by the constructor.
     */
    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditIntegerParam user_id = new HTTPRequestEditIntegerParam("user_id");
    public final HTTPRequestEditIntegerParam school_persona_id = new HTTPRequestEditIntegerParam("school_persona_id");
    public final HTTPRequestEditIntegerParam school_group_id = new HTTPRequestEditIntegerParam("school_group_id");
    public final HTTPRequestEditStringParam os_ver = new HTTPRequestEditStringParam("os_ver");
    /**
     * push_enabled and screen_reader_enabled are boolean params, unlike the integer flags in the
     * other sets here.
     */
    public final HTTPRequestEditBooleanParam push_enabled = new HTTPRequestEditBooleanParam("push_enabled");
    /**
     * A double, so fractional sizes such as 1.15 keep their decimals.
     */
    public final HTTPRequestEditDoubleParam base_system_font_size = new HTTPRequestEditDoubleParam("base_system_font_size");
    public final HTTPRequestEditBooleanParam screen_reader_enabled = new HTTPRequestEditBooleanParam("screen_reader_enabled");

    /**
     * nsRequest stays false; all body values start unset.
     */
    public DeviceIdentifierPutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // id becomes the only path entry.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // Seven body params after any inherited ones, in declaration order.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(user_id);
        editParams.add(school_persona_id);
        editParams.add(school_group_id);
        editParams.add(os_ver);
        editParams.add(push_enabled);
        editParams.add(base_system_font_size);
        editParams.add(screen_reader_enabled);
    }

    @Override
    public AbstractHTTPRequestParamSet.RequiredAuthenticationType getAuthenticationType() {
        // TOKEN for every instance, overriding the inherited requirement.
        return AbstractHTTPRequestParamSet.RequiredAuthenticationType.TOKEN;
    }

}
