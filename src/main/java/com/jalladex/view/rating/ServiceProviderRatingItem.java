/*
 * Adapts a campus service provider to RatingItem. The title is the campus service name and the
 * subtitle is the provider name. The feedback text and rating come from the provider's oldest
 * unrated verified check-in, not from the provider itself.
 */
package com.jalladex.view.rating;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.subresource.UserVerifiedCheckin;
import com.jalladex.utils.CoreUtils;

public final class ServiceProviderRatingItem extends RatingItem<CampusServiceProvider> {

    public ServiceProviderRatingItem(@NonNull CampusServiceProvider item) {
        super(item);
    }

    @Override
    public String getTitle() {
        return item.campus_service_name;
    }

    @Override
    public String getSubtitle() {
        return item.provider_name;
    }

    @Override
    public String getImageUrl() {
        // Prefers the provider's own image and falls back to the campus service logo when img_url
        // is empty.
        if(CoreUtils.isEmpty(item.img_url)) return item.campus_service_logo_url;
        else return item.img_url;
    }

    @Override
    public String getFeedbackLabel() {
        return item.custom_basic_feedback_label;
    }

    @Override
    public String getFeedbackText() {
        // With no unrated check-in the text is an empty string rather than null.
        UserVerifiedCheckin oldestUnratedUserVerifiedCheckin = item.getOldestUnratedUserVerifiedCheckin();
        return oldestUnratedUserVerifiedCheckin == null ? "" : oldestUnratedUserVerifiedCheckin.user_feedback_text;
    }

    @Override
    public Integer getRatingPercent() {
        UserVerifiedCheckin oldestUnratedUserVerifiedCheckin = item.getOldestUnratedUserVerifiedCheckin();
        // With no unrated check-in the result is -1, so callers get a number instead of null.
        return oldestUnratedUserVerifiedCheckin == null ? -1 : oldestUnratedUserVerifiedCheckin.user_rating_percent;
    }

    @Override
    public boolean lacksFeedbackLabel() {
        return CoreUtils.isEmpty(item.custom_basic_feedback_label);
    }
}
