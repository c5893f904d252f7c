/*
 * Rating task for a campus service provider already held in memory, so loadItem answers at once
 * without a request. Submitting ties the rating to the provider's oldest unrated verified
 * check-in. With no such check-in, the held provider comes back unchanged and nothing is sent.
 * Rating is never reported as enabled, and the check-in's user_rating_percent becomes the extra id
 * kept by the base class.
 */
package com.jalladex.view.rating;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.UserVerifiedCheckin;
import com.jalladex.utils.ResultCallback;

public final class ServiceProviderRatingTask extends RatingTask<CampusServiceProvider> {

    private final CampusServiceProvider item;

    public ServiceProviderRatingTask(@NonNull AppController controller, @NonNull CampusServiceProvider item, @NonNull UserVerifiedCheckin userVerifiedCheckin) {
        super(controller, userVerifiedCheckin.user_rating_percent);
        this.item = item;
    }

    @Override
    public boolean isRatingEnabled() {
        return false;
    }

    @Override
    public void loadItem(ResultCallback<RatingItem<CampusServiceProvider>> callback) {
        // Synchronous: the callback runs before loadItem returns.
        callback.result(new ServiceProviderRatingItem(item));
    }

    @Override
    public Screen getRatingType() {
        return Screen.SERVICE_PROVIDER_RATING;
    }

    @Override
    public int getTypeId() {
        return 1;
    }

    @Override
    public boolean handlesError(NotificationData data) {
        // True only for a type 601 notification about this provider's id; the null check comes
        // first so a missing id is never unboxed.
        return data.type == 601 && data.relatedObjId != null && data.relatedObjId == item.id;
    }

    @Override
    public void submitRating(int rating, String message, final ResultCallback<RatingItem<CampusServiceProvider>> callback) {
        UserVerifiedCheckin oldestUnratedUserVerifiedCheckin = item.getOldestUnratedUserVerifiedCheckin();
        // Without an unrated check-in the callback runs immediately with the held provider, so the
        // caller still gets a non-null item.
        if(oldestUnratedUserVerifiedCheckin == null) callback.result(new ServiceProviderRatingItem(item));
        else controller.getApiClient().putCampusServiceProviderFeedback(item.id, oldestUnratedUserVerifiedCheckin.verified_checkin_id, rating, message, new PutRequestCallBack<CampusServiceProvider>() {

            @Override
            protected void requestResult(@Nullable CampusServiceProvider item, int result_code, String result_str) {
                if (item == null) {
                    // When no provider comes back, a result_code of -1 yields null, and any other
                    // code falls back to the provider this task holds.
                    callback.result(result_code == -1 ? null : new ServiceProviderRatingItem(ServiceProviderRatingTask.this.item));

                } else {
                    callback.result(new ServiceProviderRatingItem(item));
                }
            }
        });
    }
}
