/*
 * Base for the per-item rating flows. Each subclass supplies loading, submitting, error matching,
 * screen and type id. This class holds the controller and an optional extra id.
 */
package com.jalladex.view.rating;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.utils.ResultCallback;

public abstract class RatingTask<T> {

    @NonNull
    final AppController controller;

    @Nullable
    private final Integer readyNotificationLogEntryId;

    /**
     * @param readyNotificationLogEntryId optional, may be <code>null</code>
     */
    RatingTask(@NonNull AppController controller, @Nullable Integer readyNotificationLogEntryId) {
        this.controller = controller;
        this.readyNotificationLogEntryId = readyNotificationLogEntryId;
    }

    public abstract boolean isRatingEnabled();
    public abstract void loadItem(ResultCallback<RatingItem<T>> callback);

    public abstract Screen getRatingType();
    
    /**
     * @return optional, may be <code>null</code>
     */
    @Nullable 
    public Integer getExtraId() {
        // Whatever the subclass passed to the constructor, or null.
        return readyNotificationLogEntryId;
    }

    public abstract int getTypeId();

    public final boolean isPositive(int rating) {
        // Only strictly positive ratings count: 1 is positive, while 0 and -1 are not.
        return rating > 0;
    }

    public abstract boolean handlesError(NotificationData data);

    public abstract void submitRating(int rating, String message, ResultCallback<RatingItem<T>> callback);

}
