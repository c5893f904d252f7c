/*
 * Decides when to show an app rating prompt, keeping a launch counter, the earliest show time and
 * a read time in long preferences under the "AppRatingPromptState" group. The prompt is due once
 * at least 10 launches have been counted and the stored show time has passed; that time is set
 * three days ahead on first use. The in-memory shown flag holds the last checkPrompt result.
 * disablePrompt, postpone and onAppResumed change this state and notify listeners through the
 * model.
 */
package app.school;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.NonNullLongPref;

import com.jalladex.controller.service.REService;

public class RatingPromptState extends StateBase
{
    RatingPromptState(REService service, DataModel model)
    {
        super(service, model);
        launchCount = new NonNullLongPref(service, "AppRatingPromptState", "app_start_resume_count", 0L);
        // Each construction counts as one launch, and each onAppResumed call adds another.
        launchCount.setNonNullValue(launchCount.getNonNullValue() + 1L);
        showAfterTime = new NonNullLongPref(service, "AppRatingPromptState", "visibility_start_time", System.currentTimeMillis() + DELAY_PROMPT_FOR_3D);
        // persist the initial value so the delay starts from the first launch
        showAfterTime.setNonNullValue(showAfterTime.getNonNullValue());
        lastReadTime = new NonNullLongPref(service, "AppRatingPromptState", "read_at_time", -1L);
        checkPrompt();
    }

    @Nullable
    public PromptInfo checkPrompt()
    {
        // Example: on the 10th counted launch, once the stored show time lies in the past, all
        // three tests pass. A dismissed prompt stores -1 and fails the second test on every check
        // until postpone writes a new time.
        if (launchCount.getNonNullValue() >= MIN_APP_LAUNCH_BEFORE_PROMPT
                && showAfterTime.getNonNullValue() != PROMPT_DISMISSED
                && showAfterTime.getNonNullValue() <= System.currentTimeMillis())
        {
            shown = true;
            return new PromptInfo(showAfterTime.getNonNullValue(), lastReadTime.getNonNullValue());
        }
        shown = false;
        return null;
    }

    public void disablePrompt()
    {
        shown = true;
        showAfterTime.setNonNullValue(PROMPT_DISMISSED);
        model.listeners.notifyPromptChanged();
        model.listeners.notifyFeedRefresh();
    }

    public void onAppResumed()
    {
        launchCount.setNonNullValue(launchCount.getNonNullValue() + 1L);
        // Notifications fire only on a resume that moves the prompt from hidden to shown; later
        // resumes return early while shown is true.
        if (shown || launchCount.getNonNullValue() < MIN_APP_LAUNCH_BEFORE_PROMPT)
            return;

        checkPrompt();
        if (shown)
        {
            model.listeners.notifyPromptChanged();
            model.listeners.notifyFeedRefresh();
        }
    }

    public void markRead()
    {
        PromptInfo prompt = checkPrompt();
        // PromptInfo keeps -1 as it is, so this compares against the raw unset value. The read
        // time is therefore recorded only once per visible prompt.
        if (prompt == null || prompt.readTime != -1L)
            return;

        lastReadTime.setNonNullValue(System.currentTimeMillis());
        model.listeners.notifyPromptChanged();
    }

    public void postpone()
    {
        shown = false;
        lastReadTime.setNonNullValue(-1L);
        showAfterTime.setNonNullValue(System.currentTimeMillis() + DELAY_PROMPT_FOR_3D);
        model.listeners.notifyPromptChanged();
        model.listeners.notifyFeedRefresh();
    }

    private static final long PROMPT_DISMISSED = -1L;
    private static final long MIN_APP_LAUNCH_BEFORE_PROMPT = 10L;
    /**
     * Three days in milliseconds: 3 × 24 × 3,600,000.
     */
    private static final long DELAY_PROMPT_FOR_3D = 259200000L;
    private boolean shown;
    @NonNull
    private final NonNullLongPref launchCount;
    @NonNull
    private final NonNullLongPref showAfterTime;
    @NonNull
    private final NonNullLongPref lastReadTime;

    /**
     * Snapshot of both times in seconds, for example a stored 1,500 ms becomes 1. A value of -1 or
     * 0 passes through unchanged, so callers can still tell that it was not set.
     */
    public static final class PromptInfo
    {
        PromptInfo(long showTime, long readTime)
        {
            // milliseconds to seconds, unset values are kept as they are
            this.showTime = showTime != -1L && showTime != 0L ? showTime / 1000L : showTime;
            this.readTime = readTime != -1L && readTime != 0L ? readTime / 1000L : readTime;
        }

        public final long showTime;
        public final long readTime;
    }
}
