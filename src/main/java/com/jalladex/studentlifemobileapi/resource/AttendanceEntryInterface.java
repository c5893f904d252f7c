package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

/**
 * An attended entry (event, user event, attendance log): where and when the user checked in and out, and the
 * feedback the user gave.
 */
public interface AttendanceEntryInterface {

	public String getTitle();

	@Nullable
	public String getLocation();
	@Nullable
	public String getRoom();
	@Nullable
	public String getAddress();

	/** -1 when unknown */
	public long getCheckinTimeEpoch();
	/** -1 when unknown */
	public long getCheckoutTimeEpoch();

	/** -1 when not rated */
	public int getUserFeedbackRatingPercent();
	public String getUserFeedbackText();

	/**
	 * How the attendance is verified: the code is the one of the "attend_verification_methods" lists.
	 */
	public enum AttendanceMethod {
		QR_HOST(1),
		QR_USER(2),
		DEEP_LINK(3);

		public final int intCode;

		AttendanceMethod(final int intCode) {
			this.intCode = intCode;
		}
	}
}
