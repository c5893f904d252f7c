/*
 * Describes a PUT that updates an AppConfiguration through six body params: school group and
 * school ids, an email and three integer flags for password reset and verification email. No path
 * params are added, so the path carries no record id. getAuthenticationType reports TOKEN.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class AppConfigurationPutRequestParamSet extends AbstractPutRequestParamSet<AppConfiguration> {

    public final HTTPRequestEditIntegerParam school_group_id = new HTTPRequestEditIntegerParam("school_group_id");
    public final HTTPRequestEditIntegerParam school_id = new HTTPRequestEditIntegerParam("school_id");
    public final HTTPRequestEditStringParam email = new HTTPRequestEditStringParam("email");
    /**
     * reset_password, force_reset_password and request_verification_email are integer params, so
     * these switches are set as numbers rather than booleans.
     */
    public final HTTPRequestEditIntegerParam reset_password = new HTTPRequestEditIntegerParam("reset_password");
    public final HTTPRequestEditIntegerParam force_reset_password = new HTTPRequestEditIntegerParam("force_reset_password");
    public final HTTPRequestEditIntegerParam request_verification_email = new HTTPRequestEditIntegerParam("request_verification_email");

    /**
     * Uses the base no-argument constructor, so nsRequest is false and no dev-env flag is set.
     */
    public AppConfigurationPutRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // Only body params are listed; the path and query-string hooks keep the empty base
        // behaviour.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(school_group_id);
        editParams.add(school_id);
        editParams.add(email);
        editParams.add(reset_password);
        editParams.add(force_reset_password);
        editParams.add(request_verification_email);
    }

    @Override
    public AbstractHTTPRequestParamSet.RequiredAuthenticationType getAuthenticationType() {
        // TOKEN for every instance, overriding the inherited requirement.
        return AbstractHTTPRequestParamSet.RequiredAuthenticationType.TOKEN;
    }

}
