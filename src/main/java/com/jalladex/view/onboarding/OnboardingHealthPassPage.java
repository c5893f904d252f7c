/*
 * Onboarding page for the health-pass step. It shows a campus pass title, a hint and an
 * illustration in the shared feature layout, with the default "next" action and branding colour.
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

public class OnboardingHealthPassPage extends OnboardingFeaturePage {

    OnboardingHealthPassPage(@NonNull MainView mainView) {
        super(mainView);
    }

    @Override
    @NonNull
    OnboardingState.Step getType() {
        return OnboardingState.Step.HAW_HEALTH_PASS;
    }

    @Override
    public @NonNull Screen getAnalyticsCurrentContext() {
        return Screen.ONBOARDING_HAW_HEALTH_PASS;
    }

    @Override
    @Nullable
    @StringRes
    Integer getDescriptionResId() {
        // Because this id is non-null, the description view is made visible and filled with this
        // hint.
        return R.string.onboarding_campus_pass_hint;
    }

    @Override
    @StringRes
    int getTitleResId() {
        return R.string.onboarding_campus_pass;
    }

    @Override
    @DrawableRes
    int getImageResId() {
        return R.drawable.ic_illu_prescreen;
    }
}
