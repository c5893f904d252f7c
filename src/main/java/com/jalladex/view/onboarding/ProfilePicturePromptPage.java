/*
 * Onboarding step that prompts the user for a profile picture. Each override supplies one fixed
 * value to the OnboardingFeaturePage base: the PROFILE_PICTURE step of OnboardingState, its
 * analytics screen, and the title, hint and illustration resources.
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

public class ProfilePicturePromptPage extends OnboardingFeaturePage {

    /**
     * Package-private, so only code in the onboarding package can create this page.
     */
    ProfilePicturePromptPage(@NonNull MainView mainView) {
        super(mainView);
    }

    @Override
    @NonNull
    OnboardingState.Step getType() {
        return OnboardingState.Step.PROFILE_PICTURE;
    }

    @Override
    public @NonNull Screen getAnalyticsCurrentContext() {
        return Screen.ONBOARDING_USER_PICTURE;
    }

    @Override
    @Nullable
    @StringRes
    Integer getDescriptionResId() {
        // Returns a boxed id that is never null here, although the declared type allows null.
        return R.string.onboarding_profile_picture_hint;
    }

    @Override
    @StringRes
    int getTitleResId() {
        return R.string.onboarding_profile_picture;
    }

    @Override
    @DrawableRes
    int getImageResId() {
        return R.drawable.ic_illu_profile_picture;
    }
}
