/*
 * Drives the onboarding flow shown after sign-in as a chain of full-screen pages, one per step.
 * tryShowOnboarding checks the user, school and onboarding state, then walks the fixed step list
 * and opens the first page that getNextOnboardingPage returns. Each concrete page reports its step
 * through getType. When that step is done, markOnboardingStepDone records it in the shared
 * OnboardingState and, for steps with a server flag, sends a PUT. continueOnboarding then closes
 * the previous onboarding page and opens the next one, or the completion page when none is left.
 */
package com.jalladex.view.onboarding;

import app.chat.AppController;
import app.school.OnboardingState;
import app.school.SchoolStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserOnboarding;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserOnboardingPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestParam;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.page.campusguide.CampusGuideHelper;

public abstract class OnboardingPage extends BackCloseSubPage {

    /**
     * The search in tryShowOnboarding walks this array front to back and stops at the first page
     * it finds, so this order is the order the user sees. ALL is not listed because it marks the
     * flow as a whole.
     */
    private static final OnboardingState.Step[] steps = new OnboardingState.Step[]{
            OnboardingState.Step.PROFILE_PICTURE,
            OnboardingState.Step.FAVORITES,
            OnboardingState.Step.HAW_SUMMARY,
            OnboardingState.Step.HAW_HEALTH_PASS,
            OnboardingState.Step.HAW_EXPOSURE_NOTIFICATION,
    };

    OnboardingPage(@NonNull MainView mainView) {
        super(mainView);
    }

    /**
     * Each subclass returns its own step. completeCurrentStep uses it to know what to record, and
     * continueOnboarding treats ALL as a page that is closed instead of advanced.
     */
    @NonNull
    abstract OnboardingState.Step getType();

    final void completeCurrentStep() {
        // With no signed-in user there is no id to record against, so nothing is marked.
        User self = controller.getSessionManager().getCurrentUser();
        if(self == null) {
            return;
        }

        markOnboardingStepDone(controller, getType(), self.id);
    }

    @Nullable
    private static UserOnboardingPutRequestParamSet buildCompletionParams(@Nullable OnboardingState.Step step) {
        UserOnboardingPutRequestParamSet paramSet = new UserOnboardingPutRequestParamSet();

        AbstractHTTPRequestParam param;
        if (step == OnboardingState.Step.PROFILE_PICTURE) {
            param = paramSet.has_completed_profile_picture;
        } else if (step == OnboardingState.Step.FAVORITES) {
            param = paramSet.has_completed_favorites;
        } else {
            return null; // not supported
        }

        // param refers to a field of paramSet, so setting it to true marks that flag in the
        // returned set, e.g. has_completed_favorites for FAVORITES.
        param.setValue(Boolean.TRUE);
        return paramSet;
    }

    @Override
    public int getInAnimation() {
        return 0;
    }

    @Override
    public int getOutAnimation() {
        return 0;
    }

    @Nullable
    private static PageHost getNextOnboardingPage(@NonNull MainView mainView,
                                                  @NonNull SchoolStore schoolStore,
                                                  @NonNull User self,
                                                  @NonNull OnboardingState onboardingState,
                                                  @NonNull OnboardingState.Step step) {
        if (onboardingState.isCompleted(step, self.id)) {
            return null; // already completed
        }

        // The first two steps fall through to the marking at the end when their condition is
        // already met. The three HAW steps return null without marking, so they are checked again
        // on each later run against the school's current settings.
        if (step == OnboardingState.Step.PROFILE_PICTURE) {
            if (!self.has_avatar) {
                return new ProfilePicturePromptPage(mainView);
            }
        } else if (step == OnboardingState.Step.FAVORITES) {
            if (mainView.getController().getModel().getUnreadContent().getUserFavorites().isEmpty()) {
                return new FavoritesPromptPage(mainView);
            }
        } else if (step == OnboardingState.Step.HAW_SUMMARY) {
            if (schoolStore.isOnboardingEnabled()) {
                return new OnboardingSafetySummaryPage(mainView);
            }
            return null;
        } else if (step == OnboardingState.Step.HAW_HEALTH_PASS) {
            // Shown only when onboarding is enabled and the school has the health pass, the health
            // history, or both.
            if (schoolStore.isOnboardingEnabled() && (schoolStore.isHealthPassEnabled() || schoolStore.isHealthHistoryEnabled())) {
                return new OnboardingHealthPassPage(mainView);
            }
            return null;
        } else if (step == OnboardingState.Step.HAW_EXPOSURE_NOTIFICATION) {
            if (schoolStore.isOnboardingEnabled() && schoolStore.isContactLogEnabled()) {
                return new OnboardingExposureNotificationPage(mainView);
            }
            return null;
        } else {
            return null;
        }

        // Reached only by PROFILE_PICTURE when the user has an avatar, or by FAVORITES when the
        // favorites list is not empty.
        markOnboardingStepDone(mainView.getController(), step, self.id);
        return null;
    }

    private static void markOnboardingStepDone(@NonNull AppController controller, @NonNull OnboardingState.Step step, int userID) {
        // Local state is updated first, so the step counts as done even when no server request is
        // built.
        controller.getModel().getOnboarding().markCompleted(step, userID);

        UserOnboardingPutRequestParamSet paramSet = buildCompletionParams(step);
        if (paramSet != null) {
            controller.getApiClient().putUserOnboarding(paramSet);
        }
    }

    static void continueOnboarding(@NonNull MainView mainView, @NonNull OnboardingPage sourcePage, boolean replace) {
        // An onboarding page left under the current one is removed without animation, so finished
        // steps do not stay in the stack behind the next page.
        PageHost lastPage = mainView.getPageManager().getSecondTopPage();
        if (lastPage instanceof OnboardingPage) {
            lastPage.closeSubPageWithoutAnimation();
        }
        
        // A page of type ALL is only closed: no next step is searched and no completion page is
        // opened.
        if (sourcePage.getType() == OnboardingState.Step.ALL) {
            sourcePage.closeSubPage();
            return;
        } else if (!tryShowOnboarding(mainView, replace, false)) {
            mainView.openPage(new OnboardingCompletedPage(mainView));
        }
    }

    /**
     * Entry point from outside the flow. It passes true so that nothing opens while an onboarding
     * page is already shown, and it ignores whether a page was opened.
     */
    public static void showOnboardingIfNeeded(@NonNull MainView mainView, boolean replace) {
        tryShowOnboarding(mainView, replace, true);
    }

    /**
     * Returns true only when a page was actually opened or swapped in. Each guard returns false
     * early, in this order: campus guide running, already in stack, no user, no school, all steps
     * done, onboarding data not yet loaded.
     */
    private static boolean tryShowOnboarding(@NonNull MainView mainView,
                                             boolean replace,
                                             boolean doNotDisplayIfAlreadyInStack) {
        if(CampusGuideHelper.isCampusGuideInProgress(mainView)) {
            return false; // do not show onboarding if campus guide is currently going on
        }

        if (doNotDisplayIfAlreadyInStack && mainView.getPageManager().getPage(OnboardingPage.class) != null) {
            return false; // an onboarding page is already in the stack
        }

        AppController controller = mainView.getController();
        User self = controller.getSessionManager().getCurrentUser();
        if(self == null) {
            return false;
        }

        int userID = self.id;
        if(controller.getModel().getSchoolStore().getSchool() == null) {
            return false;
        }

        OnboardingState onboardingState = controller.getModel().getOnboarding();
        if(onboardingState.isCompleted(OnboardingState.Step.ALL, userID)) {
            return false;
        }

        // On the first run for a user, the onboarding record held in unread content is loaded into
        // the state. If that record is not available yet, nothing is shown.
        if (!onboardingState.isProfileRetrieved(userID)) {
            UserOnboarding onboarding = controller.getModel().getUnreadContent().getUserOnboarding();
            if(onboarding == null) {
                return false;
            }

            onboardingState.onOnboardingLoaded(userID, onboarding);
        }

        PageHost onboardingPage = null;
        for (OnboardingState.Step step : steps) {
            onboardingPage = OnboardingPage.getNextOnboardingPage(mainView, controller.getModel().getSchoolStore(), self, onboardingState, step);
            if (onboardingPage != null) {
                break;
            }
        }
        if (onboardingPage == null) {
            return false;
        }

        // With replace, the new page takes the place of the top page instead of being pushed above
        // it.
        if (replace) {
            mainView.replaceTopPage(onboardingPage);
        }
        else {
            mainView.openPage(onboardingPage);
        }
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
