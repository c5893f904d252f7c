/*
 * Declares the GET parameters for Client resources: a single client id placed in the request path,
 * with a flag that the constructor forwards to the base class.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class ClientGetRequestParamSet extends AbstractGetRequestParamSet<Client> {

    public final HTTPRequestPathIntegerParam client_id = new HTTPRequestPathIntegerParam();

    /**
     * There is no no-argument constructor, so every caller must choose the flag that is forwarded
     * unchanged to the superclass.
     */
    public ClientGetRequestParamSet(boolean isNSRequest) {
        super(isNSRequest);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Adds client_id after any path parameters that the superclass contributes.
        pathParams.add(client_id);
    }

}
