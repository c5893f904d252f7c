/*
 * Abstract base for single-screen onboarding pages that all use one fixed layout. Subclasses
 * supply a title, an optional description and an image, and may override the action text and
 * colour. initComponents binds these values into the inflated view. Pressing the action button
 * completes the current onboarding step, asks the flow to continue past this page, and then runs
 * the listener's default action.
 */
package com.jalladex.view.onboarding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.view.MainView;
import app.theme.BrandingStore;
import app.ui.ImageHelper;

public abstract class OnboardingFeaturePage extends OnboardingPage {

    OnboardingFeaturePage(@NonNull MainView mainView) {
        super(mainView);
    }

    @StringRes
    abstract int getTitleResId();

    /**
     * Null means the page has no description, and initComponents then hides the description view.
     */
    @Nullable
    @StringRes
    abstract Integer getDescriptionResId();

    @DrawableRes
    abstract int getImageResId();

    /**
     * Defaults to "next". OnboardingCompletedPage overrides it with "done".
     */
    @StringRes
    int getActionTextResId() {
        return R.string.next;
    }

    /**
     * Defaults to the app's branding colour from BrandingStore. It is applied only when the button
     * background is a RoundedRippleDrawable.
     */
    @ColorInt
    int getActionColor() {
        return BrandingStore.getUiBrandingColor(controller.getMainActivity());
    }

    @Override
    protected final int getLayoutID() {
        // This is final, so every feature page inflates the same layout, whose view ids
        // initComponents looks up.
        return R.layout.subpage_onboarding_feature_display;
    }

    @Override
    public final String getPageUniqueID() { //descendants of the current class definitely have different page unique IDs: adds the class hash code at the end of the unique ID of OnboardingPage
        return super.getPageUniqueID() + getClass().hashCode();
    }

    @Override
    protected final void initComponents(View v) {
        ImageView topImageView = ((ImageView) v.findViewById(R.id.subpage_onboarding_feature_display_top_image));
        ImageHelper.loadImageResource(controller.getMainActivity(), topImageView, getImageResId());

        TextView titleTextView = v.findViewById(R.id.subpage_onboarding_feature_display_title);
        titleTextView.setText(getTitleResId());

        TextView descriptionTextView = v.findViewById(R.id.subpage_onboarding_feature_display_description);
        Integer descriptionResId = getDescriptionResId();
        if (descriptionResId == null) {
            descriptionTextView.setVisibility(View.GONE);
        }
        else {
            // Visibility is set explicitly in both branches, so the result does not depend on the
            // layout's default state.
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(descriptionResId);
        }

        REButton actionButton = v.findViewById(R.id.subpage_onboarding_feature_display_action_button);
        actionButton.setText(getActionTextResId());

        Drawable buttonBackground = actionButton.getBackground();
        // Any other background type keeps its own colour, so getActionColor has no effect on it.
        if(buttonBackground instanceof RoundedRippleDrawable) {
            ((RoundedRippleDrawable)buttonBackground).setFillColor(getActionColor());
        }

        actionButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.WELCOME_SETUP_NEXT) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback callback) {
                // The step is marked complete before continueOnboarding moves past this page, and
                // the default callback action runs only after both calls.
                completeCurrentStep();
                continueOnboarding(mainView, OnboardingFeaturePage.this, false);
                callback.runDefaultAction(); //default callback
            }
        });
    }
}
