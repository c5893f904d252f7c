/*
 * Rating task for one event known only by its id. loadItem fetches the event through the
 * controller's API client, and submitRating sends a rating and message. Both hand the callback
 * either an EventRatingItem wrapping the returned event or null. Whether rating is allowed is
 * fixed at construction.
 */
package com.jalladex.view.rating;

import app.chat.AppController;

import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

public final class EventRatingTask extends RatingTask<Event> {

    private final boolean ratingEnabled;
    private final int eventId;

    /**
     * readyNotificationLogEntryId may be null; the base class only stores it and returns it from
     * getExtraId.
     */
    public EventRatingTask(AppController controller, int eventId, @Nullable Integer readyNotificationLogEntryId, boolean ratingEnabled) {
        super(controller, readyNotificationLogEntryId);
        this.eventId = eventId;
        this.ratingEnabled = ratingEnabled;
    }

    @Override
    public boolean isRatingEnabled() {
        return ratingEnabled;
    }

    @Override
    public void loadItem(final ResultCallback<RatingItem<Event>> callback) {
        // The callback runs when the API client answers, not before loadItem returns; a null event
        // is forwarded as null instead of being wrapped.
        controller.getApiClient().getEvent(null, eventId, new GetRequestCallBack<Event>() {

            @Override
            protected void requestResult(@Nullable Event item) {
                if (item == null) {
                    callback.result(null);

                } else {
                    callback.result(new EventRatingItem(item));
                }
            }
        });
    }

    @Override
    public Screen getRatingType() {
        return Screen.EVENT_RATING;
    }

    @Override
    public int getTypeId() {
        // Each subclass returns its own constant: 0 here, 1 for service providers and 2 for user
        // events.
        return 0;
    }

    @Override
    public boolean handlesError(NotificationData data) {
        // True only for a type 403 notification about this same event; relatedObjId is
        // null-checked first so a null is never unboxed for the comparison.
        return data.type == 403 && data.relatedObjId != null && data.relatedObjId == eventId;
    }

    @Override
    public void submitRating(int rating, String message, final ResultCallback<RatingItem<Event>> callback) {
        // Same null-or-wrapped handling as loadItem; the rating and message are passed on with no
        // range check here.
        controller.getApiClient().putEventBasicFeedback(eventId, rating, message, new PutRequestCallBack<Event>() {

            @Override
            protected void requestResult(@Nullable Event item) {
                if (item == null) {
                    callback.result(null);

                } else {
                    callback.result(new EventRatingItem(item));
                }
            }
        });
    }
}
