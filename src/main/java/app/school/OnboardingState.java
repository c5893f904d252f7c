/*
 * Tracks, per user id, which onboarding steps are done and whether the server onboarding record
 * was loaded. Each fact is kept as a set of ids in its own StringSetPref under the
 * "OnBoardingState" group. onOnboardingLoaded copies server flags into those sets, markCompleted
 * records steps set locally, and the query methods read the same preferences back. Every write
 * reads the whole set, adds one id and stores the set again.
 */
package app.school;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.StringSetPref;

import com.jalladex.controller.service.REService;
import com.jalladex.studentlifemobileapi.resource.UserOnboarding;

import java.util.Set;
import java.util.TreeSet;

public class OnboardingState extends StateBase
{
    public static enum Step
    {
        ALL,
        PROFILE_PICTURE,
        FAVORITES,
        HAW_SUMMARY,
        HAW_HEALTH_PASS,
        HAW_EXPOSURE_NOTIFICATION
    }

    /**
     * Each step has its own key; ALL is a separate set of its own, never filled from the other
     * steps' sets.
     */
    OnboardingState(REService service, DataModel model)
    {
        super(service, model);
        profileRetrievedIds = new StringSetPref(service, "OnBoardingState", "UserProfileRetrievedIdsV1", null);
        allCompletedIds = new StringSetPref(service, "OnBoardingState", "AllCompletedUserIdsV1", null);
        pictureCompletedIds = new StringSetPref(service, "OnBoardingState", "PictureCompletedUserIds", null);
        favoritesCompletedIds = new StringSetPref(service, "OnBoardingState", "FavoritesCompletedUserIds", null);
        hawSummaryCompletedIds = new StringSetPref(service, "OnBoardingState", "HawSummaryCompletedUserIds", null);
        hawHealthPassCompletedIds = new StringSetPref(service, "OnBoardingState", "HawHealthPassCompletedUserIds", null);
        hawExposureCompletedIds = new StringSetPref(service, "OnBoardingState", "HawExposureNotificationCompletedUserIds", null);
    }

    /**
     * A null record changes nothing, not even the retrieved marker. Only true flags are copied, so
     * a false flag never removes an id already marked.
     */
    public void onOnboardingLoaded(int userId, @Nullable UserOnboarding onboarding)
    {
        if (onboarding == null)
            return;
        if (onboarding.has_completed_profile_picture)
            markCompleted(Step.PROFILE_PICTURE, userId);
        if (onboarding.has_completed_favorites)
            markCompleted(Step.FAVORITES, userId);
        // Recorded after the step flags, so a user counted as retrieved already has both flags
        // applied.
        addId(profileRetrievedIds, userId);
    }

    public boolean isProfileRetrieved(int userId)
    {
        return readIds(profileRetrievedIds).contains(userId);
    }

    public boolean isCompleted(@NonNull Step step, int userId)
    {
        return completedIdsFor(step).contains(userId);
    }

    /**
     * Adding an id already in the set leaves it unchanged, so repeating the call has no further
     * effect.
     */
    public void markCompleted(@NonNull Step step, int userId)
    {
        addId(idsFor(step), userId);
    }


    /**
     * Returns null only for a step not matched below; readers then see an empty set and writes are
     * skipped.
     */
    @Nullable
    private StringSetPref idsFor(@NonNull Step step)
    {
        if (step == Step.ALL)
            return allCompletedIds;
        if (step == Step.PROFILE_PICTURE)
            return pictureCompletedIds;
        if (step == Step.FAVORITES)
            return favoritesCompletedIds;
        if (step == Step.HAW_SUMMARY)
            return hawSummaryCompletedIds;
        if (step == Step.HAW_HEALTH_PASS)
            return hawHealthPassCompletedIds;
        if (step == Step.HAW_EXPOSURE_NOTIFICATION)
            return hawExposureCompletedIds;
        return null;
    }

    @NonNull
    private Set<Integer> completedIdsFor(@NonNull Step step)
    {
        return readIds(idsFor(step));
    }

    @NonNull
    private static Set<Integer> readIds(@Nullable StringSetPref idPref)
    {
        if (idPref == null)
            return new TreeSet<>();
        // Unchecked cast: contains and add work on boxed Integer ids, so the stored elements must
        // be Integers for a lookup to match.
        Set<Integer> ids = (Set<Integer>) idPref.getValue();
        // A missing value yields a fresh empty TreeSet, so addId can add to the result and store
        // it.
        return ids != null ? ids : new TreeSet<>();
    }

    private static void addId(@Nullable StringSetPref idPref, int id)
    {
        if (idPref == null)
            return;

        // The set is read, one id added, and the whole set written back through setValue.
        Set<Integer> ids = readIds(idPref);
        ids.add(id);
        idPref.setValue(ids);
    }

    @NonNull
    private final StringSetPref profileRetrievedIds;
    @NonNull
    private final StringSetPref allCompletedIds;
    @NonNull
    private final StringSetPref pictureCompletedIds;
    @NonNull
    private final StringSetPref favoritesCompletedIds;
    @NonNull
    private final StringSetPref hawSummaryCompletedIds;
    @NonNull
    private final StringSetPref hawHealthPassCompletedIds;
    @NonNull
    private final StringSetPref hawExposureCompletedIds;
}
