/*
 * Immutable weekly time slot made of a day of the week and a start and end time, built directly or
 * from JSON. The static helper turns a list of slots into quads that pair each slot with an
 * event's overall start and end.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.pair.NonNullQuad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecurringTimeInformation extends AbstractResource.AbstractSubResource {

    public final int recurring_day_of_week;
    public final long recurring_start_time;
    public final long recurring_end_time;

    public RecurringTimeInformation(final int recurring_day_of_week, final long recurring_start_time, final long recurring_end_time) {
        this.recurring_day_of_week = recurring_day_of_week;
        this.recurring_start_time = recurring_start_time;
        this.recurring_end_time = recurring_end_time;
    }

    public RecurringTimeInformation(final JSONObject jsonObject) throws JSONException {
        // All three keys are required; JSONObject.getInt and getLong throw JSONException when a
        // key is missing or not convertible to a number.
        this(jsonObject.getInt("recurring_day_of_week"), jsonObject.getLong("recurring_start_time"), jsonObject.getLong("recurring_end_time"));
    }

    /**
     * Produces one quad per slot, in list order, and an empty list for empty input. Each quad
     * holds the day of week, the event's start and end, and the slot start minus
     * epochSecondsDifferential: 36000 with a differential of 3600 gives 32400. The slot's end time
     * is not placed in the quad.
     */
    public static List<NonNullQuad<Integer, Long, Long, Long>> recurringTimeInformationListToQuadrupletList(final UserEvent userEventWithDateData, final List<RecurringTimeInformation> recurringTimesInformation, final long epochSecondsDifferential) {
        final List<NonNullQuad<Integer, Long, Long, Long>> res = new ArrayList<>();
        for (final RecurringTimeInformation rti : recurringTimesInformation) {
            res.add(new NonNullQuad<>(rti.recurring_day_of_week, userEventWithDateData.start, userEventWithDateData.end, rti.recurring_start_time - epochSecondsDifferential));
        }
        return res;
    }

}
