/*
 * Declares the GET parameters for the bookstore resource: a required bookstore id, set in the
 * constructor and placed in the request path after the base class's path entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.FollettBookstore;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class FollettBookstoreGetRequestParamSet extends AbstractGetRequestParamSet<FollettBookstore> {

    public final HTTPRequestPathIntegerParam bookstore_id = new HTTPRequestPathIntegerParam();

    /**
     * The id must be given at construction, so an instance always has a path value; the int is
     * boxed when passed to setValue.
     */
    public FollettBookstoreGetRequestParamSet(int bookstoreId) {
        this.bookstore_id.setValue(bookstoreId);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Appends bookstore_id after any inherited path parameters.
        pathParams.add(bookstore_id);
    }

}
