/*
 * Final onboarding page for the ALL step. It has a title and illustration but no description, and
 * its action button reads "done" and is tinted green instead of the branding colour the other
 * feature pages use.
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
import app.ui.ViewUtils;

public class OnboardingCompletedPage extends OnboardingFeaturePage {

    OnboardingCompletedPage(@NonNull MainView mainView) {
        super(mainView);
    }

    @Override
    @NonNull
    OnboardingState.Step getType() {
        return OnboardingState.Step.ALL;
    }

    @Override
    public @NonNull Screen getAnalyticsCurrentContext() {
        return Screen.ONBOARDING_COMPLETED;
    }

    @Override
    @StringRes
    int getActionTextResId() {
        return R.string.done;
    }

    @Override
    int getActionColor() {
        // Replaces the base class's branding colour with the green colour resource resolved
        // against the main activity. It only shows if the button background is a
        // RoundedRippleDrawable.
        return ViewUtils.getColorRes(controller.getMainActivity(), R.color.green);
    }

    @Override
    @Nullable
    @StringRes
    Integer getDescriptionResId() {
        // Returning null makes initComponents hide the description view entirely.
        return null;
    }

    @Override
    @StringRes
    int getTitleResId() {
        return R.string.onboarding_terminal;
    }

    @Override
    @DrawableRes
    int getImageResId() {
        return R.drawable.ic_all_set;
    }
}
