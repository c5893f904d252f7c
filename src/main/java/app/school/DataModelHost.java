/*
 * Narrow view of the data model: it registers or removes feed listeners and returns its four
 * non-null state objects.
 */
package app.school;

import androidx.annotation.NonNull;

import app.feed.listener.FeedListener;

public interface DataModelHost
{
    void addListener(FeedListener feedListener);

    @NonNull
    UnreadContentState getUnreadContent();

    @NonNull
    SchoolStore getSchoolStore();

    @NonNull
    OnboardingState getOnboarding();

    @NonNull
    RatingPromptState getRatingPrompt();

    void removeListener(FeedListener feedListener);
}
