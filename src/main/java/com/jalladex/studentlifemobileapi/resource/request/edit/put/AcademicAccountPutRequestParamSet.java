/*
 * Describes a PUT for an AcademicAccount: an id path param plus school group id, username and
 * password body params. Both constructors set the integration dev-env flag, and the two-argument
 * one also fills the id. The base adds no path params, so id is the only path entry.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class AcademicAccountPutRequestParamSet extends AbstractPutRequestParamSet<AcademicAccount> {

    /**
     * Built without a name, unlike the body params. The one-argument constructor leaves it unset,
     * so callers set it through this field.
     */
    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditIntegerParam school_group_id = new HTTPRequestEditIntegerParam("school_group_id");
    public final HTTPRequestEditStringParam account_username = new HTTPRequestEditStringParam("account_username");
    public final HTTPRequestEditStringParam account_password = new HTTPRequestEditStringParam("account_password");

    /**
     * Sets only the environment flag; id stays unset until the caller assigns it.
     */
    public AcademicAccountPutRequestParamSet(boolean useDevEnv) {
        setIntegrationDevEnv(useDevEnv);
    }

    /**
     * Setting id and setting the flag touch different state, so their order here does not matter.
     */
    public AcademicAccountPutRequestParamSet(boolean useDevEnv, int id) {
        this.id.setValue(id);
        setIntegrationDevEnv(useDevEnv);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // The base list is empty, so after this call the path list holds just id.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // Appends the three body params after any inherited ones; id is not among them, so it goes
        // in the path only.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(school_group_id);
        editParams.add(account_username);
        editParams.add(account_password);
    }

}
