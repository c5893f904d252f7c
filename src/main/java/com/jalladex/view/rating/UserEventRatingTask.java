/*
 * Rating task for a user event known by id, built like the plain event task but against the
 * user-event endpoints. loadItem fetches the UserEvent and submitRating sends the rating and
 * message. Each delivers a UserEventRatingItem or null to the callback once the API client
 * answers. Whether rating is enabled is fixed at construction.
 */
package com.jalladex.view.rating;

import app.chat.AppController;

import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

public final class UserEventRatingTask extends RatingTask<UserEvent> {

    private final boolean ratingEnabled;
    private final int eventId;

    /**
     * readyNotificationLogEntryId may be null; the base class only stores it and exposes it
     * through getExtraId.
     */
    public UserEventRatingTask(AppController controller, int eventId, @Nullable Integer readyNotificationLogEntryId, boolean ratingEnabled) {
        super(controller, readyNotificationLogEntryId);
        this.eventId = eventId;
        this.ratingEnabled = ratingEnabled;
    }

    @Override
    public boolean isRatingEnabled() {
        return ratingEnabled;
    }

    @Override
    public void loadItem(final ResultCallback<RatingItem<UserEvent>> callback) {
        // A null UserEvent is forwarded as null, so the callback must cope with a missing item;
        // otherwise the event is wrapped.
        controller.getApiClient().getUserEvent(false, eventId, new GetRequestCallBack<UserEvent>() {

            @Override
            protected void requestResult(@Nullable UserEvent item) {
                if (item == null) {
                    callback.result(null);

                } else {
                    callback.result(new UserEventRatingItem(item));
                }
            }
        });
    }

    @Override
    public Screen getRatingType() {
        return Screen.USER_EVENT_RATING;
    }

    @Override
    public int getTypeId() {
        // Sets this task apart from the event task (0) and the service provider task (1).
        return 2;
    }

    @Override
    public boolean handlesError(NotificationData data) {
        // True only for a type 404 notification about this event id; relatedObjId is checked for
        // null before it is unboxed for the comparison.
        return data.type == 404 && data.relatedObjId != null && data.relatedObjId == eventId;
    }

    @Override
    public void submitRating(int rating, String message, final ResultCallback<RatingItem<UserEvent>> callback) {
        // Mirrors loadItem: a null reply becomes a null result, and anything else becomes a fresh
        // UserEventRatingItem built from the returned event.
        controller.getApiClient().putUserEventBasicFeedback(eventId, rating, message, new PutRequestCallBack<UserEvent>() {

            @Override
            protected void requestResult(@Nullable UserEvent item) {
                if (item == null) {
                    callback.result(null);

                } else {
                    callback.result(new UserEventRatingItem(item));
                }
            }
        });
    }
}
