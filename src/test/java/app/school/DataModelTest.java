/*
 * Checks state that DataModel keeps across instances built on the same service: the rating
 * prompt's launch count and timing, onboarding steps per user, and unread content. Each new
 * DataModel reads the stored preferences, so a value set through one model is seen by the next.
 */
package app.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.prefs.NonNullLongPref;

import com.jalladex.controller.service.REService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataModelTest {

    /**
     * A service built by Robolectric serves as the Context for every model and preference in these
     * tests.
     */
    private final REService service = Robolectric.buildService(REService.class).get();

    @Test
    public void theRatingPromptComesOnTheTenthLaunchOnceItsTimeHasComeAndCountsAsUnread() {
        new NonNullLongPref(service, "AppRatingPromptState", "app_start_resume_count", 0L).setNonNullValue(8L);
        // A start time one second in the past, together with a stored count of 8, sets up the
        // prompt to become due on the tenth launch.
        new NonNullLongPref(service, "AppRatingPromptState", "visibility_start_time", 0L).setNonNullValue(System.currentTimeMillis() - 1000L);

        DataModel model = new DataModel(service); // ninth launch
        RatingPromptState prompt = model.getRatingPrompt();
        assertNull(prompt.checkPrompt());

        model.getUnreadContent().setAnnouncementsCounter(2);
        prompt.onAppResumed(); // tenth
        assertNotNull(prompt.checkPrompt());
        // The shown prompt counts as one unread announcement: 2 set plus 1 prompt gives 3, and
        // marking it read brings the count back to 2.
        assertEquals(3, model.getUnreadContent().getUnreadAnnouncementsCount());

        prompt.markRead();
        assertEquals(2, model.getUnreadContent().getUnreadAnnouncementsCount());

        prompt.postpone();
        assertNull(prompt.checkPrompt());

        prompt.disablePrompt();
        prompt.onAppResumed();
        // The disable is stored, so even a fresh model after a further resume shows no prompt.
        assertNull(new DataModel(service).getRatingPrompt().checkPrompt());
    }

    @Test
    public void onboardingStepsAreKeptPerUser() {
        new DataModel(service).getOnboarding().markCompleted(OnboardingState.Step.FAVORITES, 42);

        OnboardingState onboarding = new DataModel(service).getOnboarding();
        assertTrue(onboarding.isCompleted(OnboardingState.Step.FAVORITES, 42));
        assertFalse(onboarding.isCompleted(OnboardingState.Step.PROFILE_PICTURE, 42));
        // Completion is stored per step and per user id: user 42 has only FAVORITES completed, and
        // user 7 has nothing.
        assertFalse(onboarding.isCompleted(OnboardingState.Step.FAVORITES, 7));
    }

    @Test
    public void unreadStateIsKeptUntilTheUserStateIsCleared() {
        DataModel model = new DataModel(service);
        model.getUnreadContent().setAnnouncementsCounter(4);
        model.getUnreadContent().markCourseAnnouncementRead(12);

        UnreadContentState kept = new DataModel(service).getUnreadContent();
        assertEquals(4, kept.getUnreadAnnouncementsCount());
        // A second model reads the counter 4 and the read state of course 12 from storage.
        assertTrue(kept.hasReadCourseAnnouncement(12));

        model.refreshThreads(); // the user signs out
        UnreadContentState cleared = new DataModel(service).getUnreadContent();
        assertEquals(0, cleared.getUnreadAnnouncementsCount());
        assertFalse(cleared.hasReadCourseAnnouncement(12));
    }
}
