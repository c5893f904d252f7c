/*
 * Base for PUT param sets. The body printer from createBodyContentPrinter gathers body params by
 * calling back into this set's fillListWithRequestEditParams, which subclasses override to append
 * their fields. Path and query-string lists are empty here; subclasses that target one record
 * append an id path param. A successful response is expected to carry HTTP 200.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.AbstractEditRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;

import java.net.HttpURLConnection;
import java.util.List;

public abstract class AbstractPutRequestParamSet<T extends AbstractResource> extends AbstractEditRequestParamSet<T> {

    /**
     * Delegates with false, so the default set is not an NS request.
     */
    public AbstractPutRequestParamSet() {
        this(false);
    }

    /**
     * Stores the flag in the inherited nsRequest field; the FCM set derives it from whether a
     * school id was given.
     */
    public AbstractPutRequestParamSet(boolean isNSRequest) {
        this.nsRequest = isNSRequest;
    }

    @NonNull
    @Override
    protected AbstractBodyContentPrinter<T, AbstractEditRequestParamSet<T>> createBodyContentPrinter() {
        // The anonymous printer has its own fillListWithRequestEditParams. The qualified
        // AbstractPutRequestParamSet.this is needed, because an unqualified call would resolve to
        // the printer's method and recurse forever.
        return new SimpleBodyContentPrinter<T, AbstractEditRequestParamSet<T>>() {
            @Override
            protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
                AbstractPutRequestParamSet.this.fillListWithRequestEditParams(list);
            }
        };
    }

    /**
     * Empty base hook: subclasses call super and then add their fields, so nothing is listed
     * twice.
     */
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
    }

    @Override
    public int getExpectedHttpResponseCodeForSuccess() {
        // HTTP_OK is 200; a response with any other code, such as 201 or 204, does not match this
        // expected value.
        return HttpURLConnection.HTTP_OK;
    }

}
