/*
 * Turns an attendance answer into the popup's fields, all set in the constructor: a success flag,
 * an icon, a message, optional details, and the analytics target and id. The response code and the
 * linked resource decide between failure and success. The resource's type then picks the message
 * and the details.
 */
package com.jalladex.view.campus.attendance;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface.AttendanceMethod;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProviderScan;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;

/** What the check-in popup tells the user about an attendance request's answer. */
public final class AttendancePopupContent {
	
	public final boolean success;
	public final @DrawableRes int iconResId;
	public final @NonNull String message;
	public final @Nullable String details;
	public final @NonNull AnalyticsEvent analyticsTarget;
	public final @Nullable Integer analyticsTargetId;
	
	public AttendancePopupContent(@NonNull MainView mainView, @NonNull AttendanceMethod method, @Nullable AbstractResource linkedResource, int responseCode, @Nullable String deeplink) {
		Context context = mainView.getActivity();
		// The analytics target depends only on the method: deep link or, for any other method, QR
		// scan.
		analyticsTarget = method == AttendanceMethod.DEEP_LINK ? AnalyticsEvent.ATTENDANCE_DEEP_LINK : AnalyticsEvent.ATTENDANCE_QR_SCAN;
		// Success needs both a linked resource and a 2xx code: 201 with an Event succeeds, while
		// 200 without a resource fails with the generic failure message.
		success = linkedResource != null && responseCode >= 200 && responseCode < 300;
		iconResId = success ? R.drawable.ic_check : R.drawable.ic_failed;
		
		if (!success) {
			analyticsTargetId = null;
			details = null;
			// 404 and 403 get their own messages; any other failing code, or a 2xx code with no
			// resource, gets the generic one.
			if (responseCode == 404) message = context.getString(R.string.attendance_popup_invalid_code);
			else if (responseCode == 403) message = context.getString(R.string.attendance_popup_not_allowed);
			else message = context.getString(R.string.attendance_popup_failed);
		}else if (linkedResource instanceof Event) {
			Event event = (Event) linkedResource;
			analyticsTargetId = event.id;
			message = context.getString(R.string.attendance_popup_checked_in_to_x, event.title);
			// Event start and end are epoch seconds, converted before formatting; UserEvent below
			// is handled the same way.
			details = RETimeFormatter.timeWithDurationToString(context, RETimeFormatter.EpochTime.fromSeconds(event.start), RETimeFormatter.EpochTime.fromSeconds(event.end));
		}else if (linkedResource instanceof UserEvent) {
			UserEvent event = (UserEvent) linkedResource;
			analyticsTargetId = event.id;
			message = context.getString(R.string.attendance_popup_checked_in_to_x, event.title);
			details = RETimeFormatter.timeWithDurationToString(context, RETimeFormatter.EpochTime.fromSeconds(event.start), RETimeFormatter.EpochTime.fromSeconds(event.end));
		}else if (linkedResource instanceof CampusServiceProviderScan) {
			CampusServiceProviderScan provider = (CampusServiceProviderScan) linkedResource;
			analyticsTargetId = provider.id;
			message = context.getString(R.string.attendance_popup_checked_in_to_x, provider.provider_name);
			// For a provider scan the details are the service name rather than a time.
			details = provider.campus_service_name;
		}else {
			// A success whose resource is of another type gets the plain checked-in message, with
			// no details and no id.
			analyticsTargetId = null;
			message = context.getString(R.string.attendance_popup_checked_in);
			details = null;
		}
	}
}
