/*
 * Describes a PUT for an FCMRegistrationID with school id, registration id and an activation flag
 * as body params. Whether a school id is given decides the NS-request flag passed to the base.
 * There are no path params.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.FCMRegistrationID;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class FCMRegistrationIDPutRequestParamSet extends AbstractPutRequestParamSet<FCMRegistrationID> {

    public final HTTPRequestEditIntegerParam school_id = new HTTPRequestEditIntegerParam("school_id");
    public final HTTPRequestEditStringParam gcm_reg_id = new HTTPRequestEditStringParam("gcm_reg_id");
    /**
     * The constructor does not set this, so it stays unset unless the caller assigns it.
     */
    public final HTTPRequestEditIntegerParam is_activated = new HTTPRequestEditIntegerParam("is_activated");

    /**
     * super(schoolId != null): a school id of 12 makes this an NS request, while null leaves it
     * false. The same schoolId, null or not, is then stored in school_id.
     */
    public FCMRegistrationIDPutRequestParamSet(@Nullable Integer schoolId, @NonNull String gcmRegId) {
        super(schoolId != null);
        school_id.setValue(schoolId);
        this.gcm_reg_id.setValue(gcmRegId);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // school_id is listed even when the constructor received null.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(school_id);
        editParams.add(gcm_reg_id);
        editParams.add(is_activated);
    }

}
