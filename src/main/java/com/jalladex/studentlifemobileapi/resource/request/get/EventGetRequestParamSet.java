/*
 * Declares the GET parameters for Event resources: a range and an event id go into the path, and
 * five filters go into the query string, each keyed by its constructor string. There are two
 * constructors. One relies on the base class's no-argument constructor, and the other forwards an
 * explicit flag. Callers set values on the public final fields, and the fill overrides append
 * those objects after the superclass's own entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class EventGetRequestParamSet extends AbstractGetRequestParamSet<Event> {

    /**
     * A range parameter placed in the path ahead of event_id; it takes no key string.
     */
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam event_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringIntegerParam store_id = new HTTPRequestQueryStringIntegerParam("store_id");
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");
    /**
     * An integer-typed filter sent under the key "verified_attended_only"; no_feedback_only below
     * works the same way.
     */
    public final HTTPRequestQueryStringIntegerParam verified_attended_only = new HTTPRequestQueryStringIntegerParam("verified_attended_only");
    public final HTTPRequestQueryStringIntegerParam no_feedback_only = new HTTPRequestQueryStringIntegerParam("no_feedback_only");

    /**
     * Leaves the superclass in whatever state its no-argument constructor sets up.
     */
    public EventGetRequestParamSet() {
    }

    /**
     * Forwards the flag unchanged to the superclass constructor.
     */
    public EventGetRequestParamSet(boolean isNSRequest) {
        super(isNSRequest);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Inherited path entries come first, then start_end, then event_id.
        pathParams.add(start_end);
        pathParams.add(event_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Adds all five filters in declaration order; each is listed whether or not a value has
        // been set.
        queryStringParams.add(school_id);
        queryStringParams.add(store_id);
        queryStringParams.add(search_str);
        queryStringParams.add(verified_attended_only);
        queryStringParams.add(no_feedback_only);
    }

}
