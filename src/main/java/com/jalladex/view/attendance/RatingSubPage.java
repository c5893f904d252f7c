/*
 * Shows a modal page where the signed-in user rates one item, and its static helpers decide which
 * item, if any, to prompt for. A RatingTask loads the item, submits the rating, and decides when
 * submitting is allowed and whether the page may be dismissed. initSubComponents binds the views
 * and calls refreshUI; refreshUIImpl loads the item asynchronously and fills the views on the UI
 * thread. A successful submit closes the page and runs the prompt chain again, so the next item
 * waiting for a rating is offered. Inputs stay disabled until the loaded item has been applied.
 */
package com.jalladex.view.attendance;

import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.chat.ResourceController;
import app.feed.listener.EmptyFeedListener;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.action.RatingBarActionListener;
import com.jalladex.androidutils.view.action.TextWatcherAdapter;
import com.jalladex.androidutils.view.uicomponents.ratingbar.RETintableRatingBar;
import com.jalladex.androidutils.view.uicomponents.webimageview.AbstractWebImageView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.UserVerifiedCheckin;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.campusguide.CampusGuideHelper;
import com.jalladex.view.rating.EventRatingTask;
import com.jalladex.view.rating.RatingItem;
import com.jalladex.view.rating.RatingTask;
import com.jalladex.view.rating.ServiceProviderRatingTask;
import com.jalladex.view.rating.UserEventRatingTask;
import com.jalladex.view.page.subpage.TransparentBackgroundSubPage;

import java.util.List;

public class RatingSubPage<T> extends TransparentBackgroundSubPage{
	
	/**
	 * Number of seconds passed to isNowRatable when checking service-provider check-ins; 60*60
	 * gives 3600.
	 */
	public static long CHECKIN_TIME_TO_RATE_SECONDS = 60*60;// 1 hour
	
	private RETintableRatingBar ratingBar;
	private EditText commentEditText;
	/**
	 * Stays null until a submit returns a non-null item; getUpdatedContent exposes it.
	 */
	private @Nullable T updatedItem = null;
	
	private AbstractWebImageView imageView;
	private TextView titleTextView;
	private TextView subTitleTextView;
	private TextView ratingQuestionTextView;
	private TextView submitButton;
	private ScrollView rootScrollView;
	
	/**
	 * Supplies the item and all rating behaviour; every gate on submit and dismissal defers to it.
	 */
	private final @NonNull RatingTask<T> ratableItemInterface;	
	
	protected RatingSubPage(@NonNull MainView mainView, @NonNull RatingTask<T> ratableItemInterface){
		super(mainView);
		this.ratableItemInterface = ratableItemInterface;
	}

	private int getUserRatingPercent() {
		return ratingBar.getRatingPercent();
	}
	
	/**
	 * Returns true when prompts are deferred or a page was opened, so the caller stops its chain;
	 * false lets the chain move on. event.end is in seconds, so it is multiplied by 1000L before
	 * comparing with milliseconds: an end of 1,700,000,000 becomes 1,700,000,000,000 ms. Only the
	 * first matching event opens a page.
	 */
	private static boolean promptForEventRating(@NonNull MainView mainView, @Nullable List<Event> events) {
		if (CampusGuideHelper.shouldDeferPrompts(mainView)) return true;
		
		if (events == null) return false;
		
		for (Event event : events) {
			if (event.end*1000L < System.currentTimeMillis() && event.rating_scale_maximum != -1L) {
				// Rating is possible for this event
				
				boolean isRatingPossible = event.user_rating_percent != -1;
				// The flag handed to EventRatingTask is true exactly when user_rating_percent is
				// not -1.
				mainView.openPage(new RatingSubPage<>(mainView, new EventRatingTask(mainView.getController(), event.id, event.user_rating_percent, isRatingPossible)));
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same rule as promptForEventRating, applied to user events and UserEventRatingTask.
	 */
	private static boolean promptForUserEventRating(@NonNull MainView mainView, @Nullable List<UserEvent> events) {
		if (CampusGuideHelper.shouldDeferPrompts(mainView)) return true;
		
		if (events == null) return false;
		
		for (UserEvent event : events) {
			if (event.end*1000L < System.currentTimeMillis() && event.rating_scale_maximum != -1L) {
				// Rating is possible for this event
				
				boolean isRatingPossible = event.user_rating_percent != -1;
				mainView.openPage(new RatingSubPage<>(mainView, new UserEventRatingTask(mainView.getController(), event.id, event.user_rating_percent, isRatingPossible)));
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Public entry point; it keeps the guard against stacking a second rating page.
	 */
	public static void promptForForcedRatingIfNeeded(final @NonNull MainView mainView) {
		promptForForcedRatingIfNeeded(mainView, false);
	}
	
	/**
	 * Asks about events first, then user events, then service providers, fetching each list only
	 * when the step before found nothing to rate. The submit handler passes true to skip the
	 * top-page check right after it closes a rating page.
	 */
	private static void promptForForcedRatingIfNeeded(final @NonNull MainView mainView, boolean ignoreAlreadyOpened) {
		final AppController appController = mainView.getController();
		// Without a signed-in user nothing is fetched.
		if (appController.getSessionManager().getCurrentUser() == null) return;
		
		if (!ignoreAlreadyOpened && mainView.getPageManager().getTopPage() instanceof RatingSubPage) return; // Prevent from opening multiple rating pages
		
		final ResourceController resourceController = appController.getResourceController();
		
		resourceController.getEventList(new ResultCallback<List<Event>>() {
			@Override
			public void result(@Nullable List<Event> events) {
				if (promptForEventRating(mainView, events)) {
					return;// Event to rate found: do nothing now
				}else {
					resourceController.getUserEventList(new ResultCallback<List<UserEvent>>() {
						@Override
						public void result(@Nullable List<UserEvent> userEvents) {
							if (promptForUserEventRating(mainView, userEvents)) {
								return;// User Event to rate found: do nothing now
							}else {
								resourceController.getCampusServiceProviderList(new ResultCallback<List<CampusServiceProvider>>() {
									@Override
									public void result(@Nullable List<CampusServiceProvider> campusServiceProviders) {
										promptForServiceProvidersRating(mainView, campusServiceProviders);
									}
								});
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * Last step of the chain, so it returns nothing. It opens a page for the first provider whose
	 * oldest unrated check-in is ratable at this moment.
	 */
	private static void promptForServiceProvidersRating(@NonNull MainView mainView, @Nullable List<CampusServiceProvider> res) {
		if (CampusGuideHelper.shouldDeferPrompts(mainView)) return;
		
		if (res == null) return;
		
		for (CampusServiceProvider campusServiceProvider : res) {
			UserVerifiedCheckin checkin = campusServiceProvider.getOldestUnratedUserVerifiedCheckin();
			if (checkin != null && checkin.isNowRatable(campusServiceProvider, CHECKIN_TIME_TO_RATE_SECONDS)) {
				// Rating is possible for this service provider
				mainView.openPage(new RatingSubPage<>(mainView, new ServiceProviderRatingTask(mainView.getController(), campusServiceProvider, checkin)));
				return;
			}
		}
	}
	
	/**
	 * Runs on the UI thread once the item has loaded. The rating bar is kept disabled while values
	 * are set programmatically. The change listeners therefore skip the default action for those
	 * changes but still refresh the submit button.
	 */
	private void refreshUIRun(@NonNull RatingItem<T> ratingItem) {
		setWaitViewVisible(false);
		
		imageView.setBitmapUrl(ratingItem.getImageUrl());
		titleTextView.setText(ratingItem.getTitle());
		String subTitle = ratingItem.getSubtitle();
		if (CoreUtils.isEmpty(subTitle)) {
			subTitleTextView.setVisibility(View.GONE);
		}else {
			subTitleTextView.setVisibility(View.VISIBLE);
			subTitleTextView.setText(subTitle);
		}
		String ratingQuestion = ratingItem.getFeedbackLabel();
		if (CoreUtils.isEmpty(ratingQuestion)) {
			ratingQuestionTextView.setVisibility(View.GONE);
		}else {
			ratingQuestionTextView.setVisibility(View.VISIBLE);
			ratingQuestionTextView.setText(ratingQuestion);
		}
		
		ratingBar.setEnabled(false);
		
		// An existing rating is any non-null value other than -1. For example, 80 pre-fills the
		// bar at 80, restores the saved comment and labels the button as an update.
		if (ratingItem.getRatingPercent() != null && ratingItem.getRatingPercent() != -1) {
			// Student has already rated this item
			
			ratingBar.setOnRatingBarChangeListener(new RatingBarActionListener(AnalyticsEvent.RATING_CHANGED) {
				@Override
				protected void onRatingChangedImpl(RETintableRatingBar ratingBar, int ratingPercent, ActionCallback actionCallback) {
					if (RatingSubPage.this.ratingBar.isEnabled()) actionCallback.runDefaultAction();
					updateSubmitButtonStateRun();
				}
			});
			
			ratingBar.setRatingPercent(ratingItem.getRatingPercent());
			
			if (CoreUtils.isEmpty(ratingItem.getFeedbackText())) {
				commentEditText.setText("");
			}else {
				commentEditText.setText(ratingItem.getFeedbackText());
			}
			// The comment hint is shown only when the item lacks a feedback label.
			if (ratingItem.lacksFeedbackLabel()) {
				commentEditText.setHint(R.string.rating_comment_hint);
			}else {
				commentEditText.setHint("");
			}
			
			submitButton.setText(R.string.update_rating);
		}else {
			// Student has not yet rated this item
			
			ratingBar.setOnRatingBarChangeListener(new RatingBarActionListener(AnalyticsEvent.RATING_CHANGED) {
				@Override
				protected void onRatingChangedImpl(RETintableRatingBar ratingBar, int ratingPercent,ActionCallback actionCallback) {
					rootScrollView.smoothScrollTo(0, submitButton.getTop());
					if (RatingSubPage.this.ratingBar.isEnabled()) actionCallback.runDefaultAction();
					updateSubmitButtonStateRun();
				}
			});
			commentEditText.setText("");
			commentEditText.addTextChangedListener(new TextWatcherAdapter() {				
				@Override
				public void afterTextChanged(Editable s) {
					updateSubmitButtonStateRun();	
				}
			});
			
			submitButton.setText(R.string.submit_rating_action);
		}
		
		// Submits the current bar value and comment. The wait view disables the inputs until the
		// task answers.
		submitButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.ATTENDANCE_FEEDBACK) {
			@Override
			public void onClickImpl(View v, final @NonNull ActionCallback actionCallback) {
				setWaitViewVisible(true);
				final int rating = getUserRatingPercent();
				final String userComment = commentEditText.getText().toString();
				ratableItemInterface.submitRating(rating, userComment, new ResultCallback<RatingItem<T>>() {
					@Override
					public void result(@Nullable RatingItem<T> ratingItem) {
						// A null result means the submit failed, so the page stays open with its
						// inputs enabled again.
						if (ratingItem == null) {
							setWaitViewVisible(false);//Re-enable ui state
						}else {
							// Stored before the isKilled check, so getUpdatedContent reflects the
							// new value even if the page is already gone.
							updatedItem = ratingItem.getItem();
							if (isKilled()) return;
							
							ViewUtils.showShortToastOnUiThread(controller.getMainActivity(), R.string.thank_you_for_your_feedback);
							
							closeSubPage();
							// Closing and immediately re-prompting lets the user rate the next
							// pending item in sequence.
							promptForForcedRatingIfNeeded(mainView, true);
						}
					}
				});
				// Reported at once with the task's type id, without waiting for the submit result.
				actionCallback.runActionWithExtra(ratableItemInterface.getTypeId());
			};
		});
		
		// A non-null extra id overrides the bar value. It is applied while the bar is still
		// disabled, so the listener skips the default action for this change.
		if (ratableItemInterface.getExtraId() != null) {
			ratingBar.setRatingPercent(ratableItemInterface.getExtraId());
		}
		
		// The bar is enabled only after every programmatic value is set. Only later changes, made
		// by the user, then run the listener's default action.
		ratingBar.setEnabled(true);
		updateSubmitButtonStateRun();
	}
	
	/**
	 * Returns early if called before initSubComponents has bound the views. Submit is enabled only
	 * when the task judges the current percent positive; the comment text is not consulted.
	 */
	private void updateSubmitButtonStateRun(){
		if(submitButton == null || ratingBar == null || commentEditText == null) return;
		submitButton.setEnabled(ratableItemInterface.isPositive(getUserRatingPercent()));
	}
	
	/**
	 * The back button and an outside tap share one rule, so the task can make a prompt impossible
	 * to dismiss until it is rated.
	 */
	@Override
	public boolean canBeClosedWithBackButton() {
		return ratableItemInterface.isRatingEnabled();
	}
	
	@Override
	protected boolean canClickOutSideToClose() {
		return ratableItemInterface.isRatingEnabled();
	}
	
	@Override
	public @NonNull Screen getAnalyticsCurrentContext() {
		return ratableItemInterface.getRatingType();
	}
	
	/**
	 * Pans the window instead of resizing it when the keyboard opens over the comment field.
	 */
	@Override
	protected int getSoftInputMode() {
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
	}
	
	@Override
	protected int getSubLayoutID() {
		return R.layout.subpage_item_rating_content;
	}
	
	/**
	 * Null until a submit has succeeded.
	 */
	protected @Nullable T getUpdatedContent() {
		return updatedItem;
	}
	
	@Override
	protected void initSubComponents(@NonNull View rootView) {
		rootScrollView = (ScrollView)rootView.findViewById(R.id.subpage_item_rating_root_scrollview);
		imageView = (AbstractWebImageView)rootView.findViewById(R.id.subpage_item_rating_image_view);
		titleTextView = (TextView)rootView.findViewById(R.id.subpage_item_rating_title_textview);
		subTitleTextView = (TextView)rootView.findViewById(R.id.subpage_item_rating_subtitle_textview);
		ratingBar = (RETintableRatingBar) rootView.findViewById(R.id.subpage_item_rating_ratingbar);
		ratingBar.setEnabled(false);
		ratingQuestionTextView = (TextView) rootView.findViewById(R.id.subpage_item_rating_question);
		commentEditText = (EditText) rootView.findViewById(R.id.subpage_item_rating_comment_edittext); 
		submitButton = (TextView)rootView.findViewById(R.id.subpage_item_rating_submit_button);
		submitButton.setEnabled(false);
		
		addModelListener(new EmptyFeedListener() {
			
			@Override
			public boolean onNotificationReceived(NotificationData data) {
				return ratableItemInterface.handlesError(data) || super.onNotificationReceived(data);
			};
		});
		
		
		refreshUI();
	}
	
	@Override
	protected void refreshUIImpl(final @NonNull Runnable onCompletion) {
		ratableItemInterface.loadItem(new ResultCallback<RatingItem<T>>() {
			@Override
			public void result(@Nullable final RatingItem<T> ratingItem) {
				if (ratingItem == null) {
					closeSubPage();
				}else {
					controller.getMainActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshUIRun(ratingItem);
						}
					});
				}
			}
		});
	}
	
	@Override
	public void setWaitViewVisible(final boolean visible) {
		super.setWaitViewVisible(visible);
		controller.getMainActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				ratingBar.setEnabled(!visible);
				commentEditText.setEnabled(!visible);
				submitButton.setEnabled(!visible);
			}
		});
	}
}
