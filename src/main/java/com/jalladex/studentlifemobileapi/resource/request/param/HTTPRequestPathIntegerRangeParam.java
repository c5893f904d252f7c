/*
 * Path parameter that holds a pair of integers and writes it as the two numbers joined by a
 * semicolon.
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

import com.jalladex.utils.pair.NonNullPair;

public class HTTPRequestPathIntegerRangeParam extends AbstractHTTPRequestPathParam<NonNullPair<Integer, Integer>> {

    @Override
    protected String valueToString(NonNullPair<Integer, Integer> value) {
        return String.valueOf(value.getFirst()) + ";" + String.valueOf(value.getSecond());
    }

}
