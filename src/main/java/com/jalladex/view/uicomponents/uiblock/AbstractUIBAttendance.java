/*
 * Copies an Event's or a UserEvent's attendance and rating fields into one controller type, so
 * attendance blocks can handle both resources the same way. The controller also holds a Runnable
 * that opens the rating page for that event. The interface's single method hands such a controller
 * to a block on the UI thread. When the opened rating page is killed, the caller's callback
 * receives the page's updated content cast to the matching resource type.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.attendance.RatingSubPage;
import com.jalladex.view.MainView;
import com.jalladex.view.rating.EventRatingTask;
import com.jalladex.view.rating.UserEventRatingTask;

import java.util.List;

public interface AbstractUIBAttendance {
	
	final class EventAttendanceController {
		final AppController controller;
		
		final int       eventId;
		final long      eventEndTimeMillis;
		/**
		 * A check-in time of -1 means no check-in, and user_attend_verified is derived from that
		 * value.
		 */
		final long      check_in_time_epoch;
		final long      check_out_time_epoch;
		final boolean   user_attend_verified;
		final String    user_feedback_text;
		final int       user_rating_percent;
		final int       rating_scale_maximum;
		final List<Integer> attend_verification_methods;
		
		@NonNull
		final Runnable editMyRatingActionRunnable;
		
		public EventAttendanceController(@NonNull final AppController controller, @NonNull final Event event, @NonNull final ResultCallback<Event> _onRatingPageClosedCallback) {
			this.controller = controller;
			
			eventId = event.id;
			attend_verification_methods = event.attend_verification_methods;
			// end is in seconds. The long literal keeps the multiplication in long arithmetic, so
			// 90 becomes 90000 ms.
			eventEndTimeMillis = 1000l * event.end;
			rating_scale_maximum = event.rating_scale_maximum;
			user_rating_percent = event.user_rating_percent;
			check_in_time_epoch = event.check_in_time_epoch;
			user_attend_verified = check_in_time_epoch != -1;
			check_out_time_epoch = event.check_out_time_epoch;
			
			user_feedback_text = event.user_feedback_text;
			
			editMyRatingActionRunnable = new Runnable() {
				
				@Override
				public void run() {
					final MainView mainView = controller.getMainView();
					// A rating of -1 means the user has not rated. The current value is still
					// passed to the rating task.
					final boolean hasUserRating = user_rating_percent != -1;
					mainView.openPage(new RatingSubPage<Event>(mainView, new EventRatingTask(EventAttendanceController.this.controller, eventId, user_rating_percent, hasUserRating)) {
						@Override
						public synchronized void kill() {
							super.kill();
							_onRatingPageClosedCallback.result((Event) getUpdatedContent());
						}
					});
				}
			};
		}
		
		/**
		 * Mirrors the Event constructor field for field, but reads a UserEvent and opens a
		 * UserEventRatingTask, so the two constructors must be kept in step.
		 */
		public EventAttendanceController(@NonNull final AppController controller, @NonNull final UserEvent userEvent, @NonNull final ResultCallback<UserEvent> _onRatingPageClosedCallback) {
			this.controller = controller;
			
			eventId = userEvent.id;
			attend_verification_methods = userEvent.attend_verification_methods;
			eventEndTimeMillis = 1000l * userEvent.end;
			rating_scale_maximum = userEvent.rating_scale_maximum;
			user_feedback_text = userEvent.user_feedback_text;
			user_rating_percent = userEvent.user_rating_percent;
			check_in_time_epoch = userEvent.check_in_time_epoch;
			user_attend_verified = check_in_time_epoch != -1;
			check_out_time_epoch = userEvent.check_out_time_epoch;
			
			editMyRatingActionRunnable = new Runnable() {
				
				@Override
				public void run() {
					final MainView mainView = controller.getMainView();
					final boolean hasUserRating = user_rating_percent != -1;
					mainView.openPage(new RatingSubPage<UserEvent>(mainView, new UserEventRatingTask(EventAttendanceController.this.controller, eventId, user_rating_percent, hasUserRating)) {
						@Override
						public synchronized void kill() {
							super.kill();
							_onRatingPageClosedCallback.result((UserEvent) getUpdatedContent());
						}
					});
				}
			};
		}
		
	}
	
	@UiThread
	public void locallySetAttendanceDataRun(@NonNull EventAttendanceController eventAttendanceController);
}
