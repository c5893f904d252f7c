package app.school;

import androidx.annotation.NonNull;

import app.feed.listener.FeedListener;

public interface DataModelHost
{
    void onEvent(FeedListener feedListener);

    @NonNull
    UnreadContentState getComments();

    @NonNull
    SchoolStore getThreads();

    @NonNull
    OnboardingState getOnboarding();

    @NonNull
    RatingPromptState getRatingPrompt();

    void onEventDone(FeedListener feedListener);
}
