/*
 * Onboarding step that prompts the user about favorites. Each override supplies one fixed value to
 * the OnboardingFeaturePage base: the FAVORITES step of OnboardingState, its analytics screen, and
 * the title, hint and illustration resources.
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

public class FavoritesPromptPage extends OnboardingFeaturePage {

    /**
     * Package-private, so only code in the onboarding package can create this page.
     */
    FavoritesPromptPage(@NonNull MainView mainView) {
        super(mainView);
    }

    @Override
    @NonNull
    OnboardingState.Step getType() {
        return OnboardingState.Step.FAVORITES;
    }

    @Override
    public @NonNull Screen getAnalyticsCurrentContext() {
        return Screen.ONBOARDING_USER_FAVORITES;
    }

    @Override
    @Nullable
    @StringRes
    Integer getDescriptionResId() {
        // Returns a boxed id that is never null here, although the declared type allows null.
        return R.string.onboarding_favorites_hint;
    }

    @Override
    @StringRes
    int getTitleResId() {
        return R.string.onboarding_favorites;
    }

    @Override
    @DrawableRes
    int getImageResId() {
        return R.drawable.ic_illu_favorites;
    }
}
