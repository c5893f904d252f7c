/*
 * open gathers the courses calendars from the schedule manager and picks as current the first one
 * whose active range contains now. It then opens the page with both. initComponents builds the
 * list from them: a current-term section with that one row when there is one, and an other-terms
 * section with every remaining calendar. Each row opens that calendar's CalendarPage.
 */
package com.jalladex.view.campus.userevent.calendar.term;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.subpage.campus.events.calendar.CalendarPage;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms (course calendars) of the student: the current one first, then the others; a term opens its
 * calendar and agenda.
 */
public class TermListPage extends BackCloseSubPage {
	
	@Nullable private final UserCalendar currentCalendar;
	@NonNull private final List<UserCalendar> calendars;
	
	public TermListPage(@NonNull MainView mainView, @Nullable UserCalendar currentCalendar, @NonNull List<UserCalendar> calendars) {
		super(mainView);
		this.currentCalendar = currentCalendar;
		// Copied, so later changes to the caller's list do not alter the rows.
		this.calendars = new ArrayList<>(calendars);
	}
	
	/** Opens the terms of the student's schedule: the course calendars, the current one by today's date. */
	public static void open(@NonNull MainView mainView) {
		// In seconds, to compare with active_from and active_until.
		long now = System.currentTimeMillis() / 1000;
		UserCalendar current = null;
		List<UserCalendar> terms = new ArrayList<>();
		for (UserCalendar calendar : mainView.getController().getScheduleManager().getQueries().getCalendars()) {
			// Only courses calendars are terms; other types are skipped.
			if (!UserCalendar.isCoursesCalendar(calendar.type)) {
				continue;
			}
			terms.add(calendar);
			// -1 leaves a bound open; the start is inclusive and the end exclusive, so active_from
			// 1000 and active_until 2000 make a term current for now 1000 through 1999, not for
			// 2000. When several match, the first in the manager's order wins.
			if (current == null && (calendar.active_from == -1 || calendar.active_from <= now) && (calendar.active_until == -1 || now < calendar.active_until)) {
				current = calendar;
			}
		}
		mainView.openPage(new TermListPage(mainView, current, terms));
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.PREVIOUS_TERMS;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_term_list;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.terms;
	}
	
	@Override
	protected void initComponents(View view) {
		UIBlockListAdapter adapter = new UIBlockListAdapter(controller.getMainActivity(), UIBListSectionTitle.Params.class, UIBBaseRowItem.Params.class);
		if (currentCalendar != null) {
			adapter.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.current_term));
			adapter.add(createRow(currentCalendar));
		}
		boolean titled = false;
		for (UserCalendar calendar : calendars) {
			// The current calendar is also in the list and is skipped by id, so it shows only
			// once.
			if (currentCalendar != null && calendar.id == currentCalendar.id) {
				continue;
			}
			// The other-terms title is added once, and only when at least one row follows; with no
			// current calendar every term falls under it.
			if (!titled) {
				adapter.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.other_terms));
				titled = true;
			}
			adapter.add(createRow(calendar));
		}
		((ListView) view.findViewById(R.id.subpage_term_list_listview)).setAdapter(adapter);
	}
	
	@NonNull
	private UIBBaseRowItem.Params createRow(@NonNull final UserCalendar calendar) {
		String dates = null;
		// The date range is shown only when both bounds are set; otherwise the row has no
		// description.
		if (calendar.active_from != -1 && calendar.active_until != -1) {
			dates = RETimeFormatter.dateToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(calendar.active_from))
					+ " - " + RETimeFormatter.dateToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(calendar.active_until));
		}
		UIBBaseRowItem.Params params = new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(calendar.name).setDescription(dates);
		params.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				openPage(new CalendarPage(mainView, calendar.id));
				// The calendar id goes with the ROW_SELECTION action as its extra.
				callback.runActionWithExtra(calendar.id);
			}
		});
		return params;
	}
}
