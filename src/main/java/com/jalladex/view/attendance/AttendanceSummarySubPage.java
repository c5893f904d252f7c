/*
 * Builds the sections list that AttendanceSubPageBase draws. The attendance logs and every
 * verified check-in of every provider are merged into one list of entries and sorted newest first
 * by check-in time. One pass over that list then inserts a day header before each new calendar day
 * and sums the attended seconds of the entries that have a duration. The returned pair has the
 * shape load delivers: the name as title, then the sections.
 */
package com.jalladex.view.attendance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.subresource.UserVerifiedCheckin;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.uiblock.UIBAttendanceTimeSpent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The attendance summary of a service or a store: its attendance logs and its providers' check-ins, by day. */
public abstract class AttendanceSummarySubPage extends AttendanceSubPageBase {
	
	protected AttendanceSummarySubPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	final @NonNull NonNullPair<String, List<Object>> buildLogsSummary(@NonNull String name, @NonNull List<UnifiedAttendanceLog> logs, @NonNull List<CampusServiceProvider> providers) {
		List<AttendanceEntryInterface> entries = new ArrayList<AttendanceEntryInterface>(logs);
		for (CampusServiceProvider provider : providers) {
			for (UserVerifiedCheckin checkin : provider.user_verified_checkins) {
				// Each check-in is wrapped, so it sorts and displays like a log entry.
				entries.add(new ProviderCheckinEntry(provider, checkin));
			}
		}
		// Collections.sort is stable, so entries with equal check-in times keep their order: logs
		// first, then check-ins grouped by provider.
		Collections.sort(entries, NEWEST_FIRST);
		
		List<Object> sectionsList = new ArrayList<Object>();
		CalendarDate previousDate = null;
		boolean hasEntriesWDuration = false;
		long totalAttendedSeconds = 0;
		for (AttendanceEntryInterface current : entries) {
			// The check-in epoch is in seconds; multiplying by 1000 gives the milliseconds that
			// CalendarDate and the formatter take.
			long currentStart = current.getCheckinTimeEpoch() * 1000L;
			CalendarDate currentSectionDate = new CalendarDate(currentStart);
			// Because the list is sorted, entries of one day are adjacent and each day gets one
			// header: check-ins at 18:00 and 09:00 on one day and one on the day before give
			// header, entry, entry, header, entry.
			if (previousDate == null || !previousDate.equals(currentSectionDate)) {
				sectionsList.add(RETimeFormatter.calendarDayHeaderToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromMillis(currentStart)));
			}
			if (UIBAttendanceTimeSpent.hasAttendanceDuration(current)) {
				totalAttendedSeconds += UIBAttendanceTimeSpent.calculateEntryAttendedTime(current);
				hasEntriesWDuration = true;
			}
			sectionsList.add(current);
			previousDate = currentSectionDate;
		}
		
		// The total goes first, above the first day header, and only when at least one entry had a
		// duration; entries without any duration give no total block.
		if (hasEntriesWDuration) sectionsList.add(0, totalAttendedSeconds);
		
		return new NonNullPair<String, List<Object>>(name, sectionsList);
	}
	
	private final static Comparator<AttendanceEntryInterface> NEWEST_FIRST = new Comparator<AttendanceEntryInterface>() {
		@Override
		public int compare(AttendanceEntryInterface lhs, AttendanceEntryInterface rhs) {
			// The arguments are reversed, so a later check-in sorts first.
			return Long.compare(rhs.getCheckinTimeEpoch(), lhs.getCheckinTimeEpoch());
		}
	};
	
	/** A service provider's verified check-in, as an attended entry. */
	private static final class ProviderCheckinEntry implements AttendanceEntryInterface {
		final CampusServiceProvider provider;
		final UserVerifiedCheckin checkin;
		
		ProviderCheckinEntry(@NonNull CampusServiceProvider provider, @NonNull UserVerifiedCheckin checkin) {
			this.provider = provider;
			this.checkin = checkin;
		}
		
		@Override public String getTitle() { return provider.provider_name; }
		/**
		 * Check-ins carry no place, so location, room and address are null.
		 */
		@Override public @Nullable String getLocation() { return null; }
		@Override public @Nullable String getRoom() { return null; }
		@Override public @Nullable String getAddress() { return null; }
		@Override public long getCheckinTimeEpoch() { return checkin.check_in_time_epoch; }
		@Override public long getCheckoutTimeEpoch() { return checkin.check_out_time_epoch; }
		@Override public int getUserFeedbackRatingPercent() { return checkin.user_rating_percent; }
		@Override public String getUserFeedbackText() { return checkin.user_feedback_text; }
	}
}
