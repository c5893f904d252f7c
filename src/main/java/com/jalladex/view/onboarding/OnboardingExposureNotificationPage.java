/*
 * Onboarding page for the exposure-notification step. It supplies only the step type, analytics
 * screen, title, hint text and illustration, so the shared feature layout shows it with the
 * default "next" button and branding colour.
 */
package com.jalladex.view.onboarding;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;
import app.school.OnboardingState;

public class OnboardingExposureNotificationPage extends OnboardingFeaturePage {

    OnboardingExposureNotificationPage(@NonNull MainView mainView) {
        super(mainView);
    }

    @Override
    @NonNull
    OnboardingState.Step getType() {
        return OnboardingState.Step.HAW_EXPOSURE_NOTIFICATION;
    }

    @Override
    public @NonNull Screen getAnalyticsCurrentContext() {
        return Screen.ONBOARDING_HAW_EXPOSURE_NOTIFICATION;
    }

    @Override
    @Nullable
    @StringRes
    Integer getDescriptionResId() {
        // Because this id is non-null, initComponents makes the description view visible and shows
        // this hint under the title.
        return R.string.onboarding_stay_safe_notification_hint;
    }

    @Override
    @StringRes
    int getTitleResId() {
        return R.string.onboarding_stay_safe_notification;
    }

    @Override
    @DrawableRes
    int getImageResId() {
        return R.drawable.ic_illu_exposure;
    }
}
