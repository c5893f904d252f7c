/*
 * Shows a result built by the caller: the constructor keeps the icon, the message and the optional
 * details, and initSubComponents writes them into the popup layout once the view exists. The OK
 * button closes the popup.
 */
package com.jalladex.view.campus.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.TransparentBackgroundSubPage;

/** The check-in popup: the result of an attendance request, with an icon, a message and its details. */
public class AttendancePopup extends TransparentBackgroundSubPage {
	
	private final @DrawableRes int iconResId;
	private final @NonNull String message;
	private final @Nullable String details;
	
	public AttendancePopup(@NonNull MainView mainView, @DrawableRes int iconResId, @NonNull String message, @Nullable String details) {
		super(mainView);
		this.iconResId = iconResId;
		this.message = message;
		this.details = details;
	}
	
	@Override
	public @NonNull Screen getAnalyticsCurrentContext() {
		return Screen.ATTENDANCE_RESULT;
	}
	
	@Override
	protected int getSubLayoutID() {
		return R.layout.subpage_attendance_popup;
	}
	
	@Override
	protected void initSubComponents(@NonNull View rootView) {
		((ImageView) rootView.findViewById(R.id.subpage_attendance_popup_icon)).setImageResource(iconResId);
		((TextView) rootView.findViewById(R.id.subpage_attendance_popup_message_textview)).setText(message);
		TextView detailsTextView = (TextView) rootView.findViewById(R.id.subpage_attendance_popup_details_textview);
		// Without details the text view is removed from the layout, not left empty.
		if (details == null) {
			detailsTextView.setVisibility(View.GONE);
		}else {
			detailsTextView.setText(details);
		}
		rootView.findViewById(R.id.subpage_attendance_popup_ok_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.OK_YES_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// Closes first, then lets the listener run its default action for OK_YES_BUTTON.
				closeSubPage();
				callback.runDefaultAction();
			}
		});
	}
}
