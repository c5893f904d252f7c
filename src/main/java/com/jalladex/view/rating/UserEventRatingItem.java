/*
 * Adapts a UserEvent to RatingItem, reading the title, thumbnail, feedback label, and the user's
 * feedback text and rating percent directly from the event. It has no subtitle, so getSubtitle
 * returns null.
 */
package com.jalladex.view.rating;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.CoreUtils;

public final class UserEventRatingItem extends RatingItem<UserEvent> {

    public UserEventRatingItem(@NonNull UserEvent item) {
        super(item);
    }

    @Override
    public String getTitle() {
        return item.title;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return item.getThumbImageUrl();
    }

    @Override
    public String getFeedbackLabel() {
        return item.custom_basic_feedback_label;
    }

    @Override
    public String getFeedbackText() {
        return item.user_feedback_text;
    }

    @Override
    public Integer getRatingPercent() {
        return item.user_rating_percent;
    }

    @Override
    public boolean lacksFeedbackLabel() {
        // The label counts as missing whenever CoreUtils.isEmpty reports the custom label empty.
        return CoreUtils.isEmpty(item.custom_basic_feedback_label);
    }
}
