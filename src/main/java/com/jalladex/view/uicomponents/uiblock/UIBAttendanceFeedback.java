/*
 * Shows the user's own rating and written feedback for an event as one UI block. On each
 * attendance data update, locallySetAttendanceDataRun decides whether the whole block is visible,
 * then setMyRating and setMyRatingText show or hide the rating bar and the text separately.
 * initView must run before those setters, since it binds the two views they use. A per-instance
 * flag keeps the edit-rating prompt from firing more than once.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.ratingbar.RETintableRatingBar;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface;
import com.jalladex.utils.CoreUtils;

public class UIBAttendanceFeedback extends AbstractUIB<UIBAttendanceFeedback.Params> implements AbstractUIBAttendance{

	/**
	 * Set the first time the rating prompt fires and never reset, so later updates to the same
	 * block don't open the prompt again.
	 */
	private boolean autoAssessmentPromptDone;
	
	private RETintableRatingBar feedbackRatingBar;
	private TextView feedbackTextView;
	
	UIBAttendanceFeedback(@NonNull Context context){
		super(context);
	}

	@Override
	protected int getLayoutResId(){
		return R.layout.component_ui_block_attendance_feedback;
	}

	int getRatingBarLayoutResId(){
		return R.id.component_ui_block_attendance_feedback_rating_bar;
	}
	
	int getFeedbackTextViewLayoutResId(){
		return R.id.component_ui_block_attendance_feedback_textview;
	}
	
	@Override
	protected void initView(View view){
		feedbackRatingBar = (RETintableRatingBar) view.findViewById(getRatingBarLayoutResId());
		feedbackTextView = (TextView) view.findViewById(getFeedbackTextViewLayoutResId());
	}

	/**
	 * Params has no fields, so there is nothing to apply; all content comes from the attendance
	 * data.
	 */
	@Override
	protected void applyParams(@NonNull Params params){
	}

	@Override
	public void locallySetAttendanceDataRun(@NonNull EventAttendanceController attendanceController){
		// The rating is shown only once the event is over, when rating is enabled, a rating scale exists,
		// the event uses a QR code or deep link verification and the user's attendance was verified
		
		boolean attendanceVerificationReady = attendanceController.controller.getModel().schoolStore.isEventAttendanceEnabled() && attendanceController.rating_scale_maximum > 0;
		
		// At least one of these three methods must be enabled; an event that allows only other
		// methods keeps the block hidden.
		attendanceVerificationReady = attendanceVerificationReady && (attendanceController.attend_verification_methods.contains(AttendanceEntryInterface.AttendanceMethod.QR_HOST.intCode)
				|| attendanceController.attend_verification_methods.contains(AttendanceEntryInterface.AttendanceMethod.QR_USER.intCode)
				|| attendanceController.attend_verification_methods.contains(AttendanceEntryInterface.AttendanceMethod.DEEP_LINK.intCode));
		
		long currentTimeMs = System.currentTimeMillis();
		
		Integer myRatingPercent = null;
		// The comparison is strict, so at exactly the end time the event still counts as running.
		if(currentTimeMs > attendanceController.eventEndTimeMillis && attendanceVerificationReady){
			// A null verified flag counts as unverified without an unboxing failure.
			if(Boolean.TRUE.equals(attendanceController.user_attend_verified)){
				myRatingPercent = attendanceController.user_rating_percent;
				
				// prompt once for a rating if the user hasn't rated yet
				if(attendanceController.user_rating_percent == -1 && !autoAssessmentPromptDone){ 
					autoAssessmentPromptDone = true;
					attendanceController.editMyRatingActionRunnable.run();
				}
			}
		}

		// Still null when any condition above failed.
		if(myRatingPercent == null){
			getInflatedView().setVisibility(View.GONE);
		}
		else{
			getInflatedView().setVisibility(View.VISIBLE);
			setMyRating(myRatingPercent); 
			setMyRatingText(attendanceController.user_feedback_text);
		}
	}
	
	void setMyRating(@Nullable Integer myRatingPercent){
		// With -1 the block stays visible but shows only the feedback text, if there is any.
		if(myRatingPercent == null || myRatingPercent == -1){
			feedbackRatingBar.setVisibility(View.GONE);
		}
		else{
			feedbackRatingBar.setVisibility(View.VISIBLE);
			feedbackRatingBar.setRatingPercent(myRatingPercent);
		}
	}
	
	void setMyRatingText(String myRating){
		// Empty feedback hides the text view instead of leaving a blank line.
		if(CoreUtils.isEmpty(myRating)){
			feedbackTextView.setVisibility(View.GONE);
		}
		else{
			feedbackTextView.setVisibility(View.VISIBLE);
			feedbackTextView.setText(myRating); 
		}
	}

	/**
	 * An empty params type, needed only to fill AbstractUIB's type parameter.
	 */
	public static final class Params extends AbstractUIBParams<UIBAttendanceFeedback>{

		public Params(@NonNull Context context){
			super(context);
		}
		
	}
	
	
}
