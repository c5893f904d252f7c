/*
 * Runs the in-app rating dialogs and picks the rating flow up again when the app returns to the
 * foreground. A listener added in the constructor and removed in close tells the model's rating
 * state that the app resumed, then lets RatingSubPage show a forced prompt if one is due.
 * showInitialPrompt asks a yes-or-no question: no leads to the feedback prompt, yes to the rate
 * prompt. Each final answer updates the model's rating state by disabling or postponing the
 * prompt.
 */
package app.chat;

import androidx.annotation.NonNull;

import app.whitelabel.WhiteLabelConfig;
import app.school.DataModel;
import app.ui.ViewUtils;
import app.ui.ViewUtils.DialogBuilder;
import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.listener.EmptyMainActivityListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.view.attendance.RatingSubPage;

public class RatingPrompt extends ControllerBase {

    /**
     * Called on activity state changes; only the switch to active is handled, and the resume is
     * recorded in the model before RatingSubPage decides whether to prompt.
     */
    @NonNull private final EmptyMainActivityListener activityListener =
            new EmptyMainActivityListener() {

                @Override
                public void onActiveChanged(boolean active) {
                    if (active) {
                        controller.getModel().getRatingPrompt().onAppResumed();
                        RatingSubPage.promptForForcedRatingIfNeeded(controller.getMainView());
                    }
                }
            };

	RatingPrompt(AppController controller, DataModel dataHolder) {
        super(controller, dataHolder);

        // The listener is registered as soon as the object is built, so close has to run to detach
        // it from the main activity.
        controller.getMainActivity().addMainActivityListener(activityListener);
    }

    @Override
	void close(boolean updateHelpPageOnNextStart) {
        super.close(updateHelpPageOnNextStart);

        // Detaching here stops resume events from reaching this instance once it is closed.
        controller.getMainActivity().removeMainActivityListener(activityListener);
    }

	public void showInitialPrompt() {

        // Shown on the UI thread and not dismissable by touching outside, so the user has to pick
        // an answer; the title is a string resource formatted with the white-label app name.
        ViewUtils.showDialogOnUiThread(
                new DialogBuilder(controller.getMainActivity())
                        .setCancelableOnTouchOutside(false)
                        .setMessage(
                                controller
                                        .getMainActivity()
                                        .getString(
                                                R.string
                                                        .app_rating_prompt_initial_question_title,
                                                WhiteLabelConfig.getAppLabel(
                                                        controller.getMainActivity())))
                        .setRichMessageRes(R.string.app_rating_prompt_initial_question_message)
                        .setNeutralAction(AnalyticsEvent.APP_RATING_INITIAL_PROMPT_NO)
                        .setNeutralTextRes(R.string.no)
                        .setNeutralRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // No does not end the flow; it moves on to asking for
                                        // feedback.
                                        showFeedbackPrompt();
                                    }
                                })
                        .setOkAction(AnalyticsEvent.APP_RATING_INITIAL_PROMPT_YES)
                        .setOkTextRes(R.string.yes)
                        .setOkRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        showRatePrompt();
                                    }
                                }));
    }

    /**
     * Either answer disables the rating prompt in the model, and only yes also opens the feedback
     * screen.
     */
    private void showFeedbackPrompt() {

        ViewUtils.showDialogOnUiThread(
                new DialogBuilder(controller.getMainActivity())
                        .setCancelableOnTouchOutside(false)
                        .setMessageRes(R.string.app_rating_prompt_feedback_question_title)
                        .setRichMessageRes(R.string.app_rating_prompt_feedback_question_message)
                        .setNeutralAction(AnalyticsEvent.APP_RATING_FEEDBACK_PROMPT_NO)
                        .setNeutralTextRes(R.string.no)
                        .setNeutralRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        controller.getModel().getRatingPrompt().disablePrompt();
                                    }
                                })
                        .setOkAction(AnalyticsEvent.APP_RATING_FEEDBACK_PROMPT_YES)
                        .setOkTextRes(R.string.yes)
                        .setOkRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        controller.getModel().getRatingPrompt().disablePrompt();

                                        AppController.openFeedback(
                                                controller.getMainActivity());
                                    }
                                }));
    }

    /**
     * Three buttons stacked vertically: cancel disables the prompt, maybe later calls postpone on
     * the model, and rate disables the prompt and then calls controller.resetApp.
     */
    private void showRatePrompt() {

        ViewUtils.showDialogOnUiThread(
                new DialogBuilder(controller.getMainActivity())
                        .setCancelableOnTouchOutside(false)
                        .setMessage(
								controller
										.getMainActivity()
										.getString(
												R.string.rating_option_rate,
												WhiteLabelConfig.getAppLabel(controller.getMainActivity())))
                        .setRichMessageRes(R.string.app_rating_prompt_rate_question)
                        .setVerticalButtons(true)
                        .setCancelAction(AnalyticsEvent.APP_RATING_RATE_PROMPT_NO)
                        .setCancelTextRes(R.string.rating_option_no)
                        .setCancelRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        controller.getModel().getRatingPrompt().disablePrompt();
                                    }
                                })
                        .setNeutralAction(AnalyticsEvent.APP_RATING_RATE_PROMPT_MAYBE)
                        .setNeutralTextRes(R.string.maybe_later)
                        .setNeutralRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The only answer in this dialog that does not call
                                        // disablePrompt.
                                        controller.getModel().getRatingPrompt().postpone();
                                    }
                                })
                        .setOkAction(AnalyticsEvent.APP_RATING_RATE_PROMPT_YES)
                        .setOkTextRes(R.string.action_rate_app)
                        .setOkRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        controller.getModel().getRatingPrompt().disablePrompt();

										controller.resetApp();
                                    }
                                }));
    }
}
