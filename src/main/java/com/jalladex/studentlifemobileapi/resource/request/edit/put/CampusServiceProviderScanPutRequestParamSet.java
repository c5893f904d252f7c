/*
 * Describes a PUT for a CampusServiceProviderScan with two body params, a verification method code
 * and its data string. No path or query params are added, so the path carries no id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusServiceProviderScan;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class CampusServiceProviderScanPutRequestParamSet extends AbstractPutRequestParamSet<CampusServiceProviderScan> {

    public final HTTPRequestEditIntegerParam checkin_verification_method = new HTTPRequestEditIntegerParam("checkin_verification_method");
    public final HTTPRequestEditStringParam checkin_verification_data = new HTTPRequestEditStringParam("checkin_verification_data");

    /**
     * nsRequest stays false and no value is pre-set; callers fill both fields.
     */
    public CampusServiceProviderScanPutRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // Inherited body params come first, then method before data.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(checkin_verification_method);
        editParams.add(checkin_verification_data);
    }

}
