/*
 * Subclasses supply the log key, the icon and title of the empty state, and whether adding is
 * allowed. initComponents binds the views and then asks for a refresh. refreshUIImpl requests one
 * page of logs from the API and moves back to the UI thread before showLogsRun rebuilds the
 * container.
 */
package com.jalladex.view.page.attendance;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.page.health.LogKey;
import com.jalladex.view.uicomponents.uiblock.UIBAttendanceGlobalLog;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

/** The user's attendance log of one kind (see {@link LogKey}), newest first, a day header above each day's first entry. */
public abstract class AttendanceSubPage extends BackCloseSubPage {
	
	/**
	 * Sent as the count with offset 0, so at most the first 100 entries the API returns are
	 * listed.
	 */
	private static final int MAX_LOG_COUNT = 100;
	
	private UIBlocksContainer container;
	private View emptyView;
	
	protected AttendanceSubPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@StringRes
	protected abstract int getEmptyTitleResId();
	
	@DrawableRes
	protected abstract int getEmptyIconResId();
	
	/**
	 * A null key means there is nothing to load: refreshUIImpl then completes without touching the
	 * list.
	 */
	@Nullable
	protected abstract LogKey getLogKey();
	
	protected boolean allowsAdding() {
		return true;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_attendance_log;
	}
	
	@Override
	protected void initComponents(View view) {
		container = (UIBlocksContainer) view.findViewById(R.id.subpage_attendance_log_container);
		emptyView = view.findViewById(R.id.subpage_attendance_log_empty_view);
		((ImageView) view.findViewById(R.id.subpage_attendance_log_empty_icon)).setImageResource(getEmptyIconResId());
		((TextView) view.findViewById(R.id.subpage_attendance_log_empty_title)).setText(getEmptyTitleResId());
		// The add button's visibility is decided once, when the views are bound.
		setAddButtonVisible(allowsAdding());
		refreshUI();
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onCompletion) {
		LogKey logKey = getLogKey();
		if (logKey == null) {
			// With no key, no request is made, but the completion still runs so the refresh ends.
			onCompletion.run();
			return;
		}
		setWaitViewVisible(true);
		controller.getApiClient().getUnifiedAttendanceLog(logKey.type, logKey.parentId, null, 0, MAX_LOG_COUNT, new GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>>() {
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<UnifiedAttendanceLog> res) {
				// Views are changed only inside runOnUiThread, because the code does not assume
				// the callback runs on the UI thread.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setWaitViewVisible(false);
						// A null result is passed as a null list, which shows the empty view. The
						// wait view and the completion are handled even when the page is killed.
						if (!isKilled()) showLogsRun(res == null ? null : res.resourcesList);
						onCompletion.run();
					}
				});
			}
		});
	}
	
	private void showLogsRun(@Nullable List<UnifiedAttendanceLog> logs) {
		Context context = controller.getMainActivity();
		container.clearContent();
		CalendarDate previousDate = null;
		if (logs != null) {
			for (UnifiedAttendanceLog log : logs) {
				// checkin_epoch holds seconds and CalendarDate takes milliseconds. The 1000L
				// forces long arithmetic, so 90 becomes 90000.
				CalendarDate date = new CalendarDate(log.checkin_epoch * 1000L);
				String dateStr = null;
				// A header is built only when the day differs from the previous entry's day. For
				// three entries, where the first two share a day, the headers are: header, null,
				// header.
				if (previousDate == null || !previousDate.equals(date)) {
					dateStr = RETimeFormatter.calendarDayHeaderToString(context, RETimeFormatter.EpochTime.fromSeconds(log.checkin_epoch));
				}
				container.addUIBlockItem(context, UIBAttendanceGlobalLog.class).setAttendanceData(dateStr, log);
				previousDate = date;
			}
		}
		// The empty view shows for both a null list and an empty list.
		emptyView.setVisibility(logs == null || logs.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
