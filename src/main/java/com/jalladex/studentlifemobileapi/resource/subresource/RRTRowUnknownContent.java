/*
 * Placeholder content for rows whose type is unrecognised, or whose carousel had no items; it
 * holds no data and reports RRT_ROW_TYPE_UNKNOWN.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;

public class RRTRowUnknownContent extends RRTRowAbstractContent {

    public RRTRowUnknownContent() {
        super();
    }

    //UTILS
    @NonNull @Override public RRTRowType getRRTRowType() { return RRTRowType.RRT_ROW_TYPE_UNKNOWN; }
}
