/*
 * Lists announcements for a set of course ids in a paged pull-to-refresh list. refreshUI first
 * takes an agenda snapshot from the schedule manager and fills a course-id to course-code map,
 * then refreshes the adapter. The adapter's loadRange fetches pages from the API, and buildRow
 * turns each announcement into a row that reads its course code from that map. Tapping a row opens
 * the detail page, which marks the announcement read, then updates that row's read flag and
 * redraws the list. The map is filled before the adapter refresh, so rows built by that refresh
 * can look up their course codes.
 */
package com.jalladex.view.pages.campus.courses.school.content.announcements;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.calendar.agenda.AgendaIndex;
import com.jalladex.controller.service.calendarcourse.CalendarCoursePair;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.UIBlockPullListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBCourseAnnouncement;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBSchoolCourseAnnouncementHTML;
import com.jalladex.view.uicomponents.uiblock.UIBSchoolCourseAnnouncementRaw;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchoolCourseAnnouncementsPage extends BackCloseSubPage {
	/**
	 * Maps a course id to its course code; refreshUI adds or overwrites entries and never removes
	 * any, and buildRow only reads them.
	 */
	private final Map<Integer, String> courseCodes = new HashMap<>();
	/**
	 * Ids sent with every page request; an empty set skips the network call entirely.
	 */
	@NonNull private final Set<Integer> courseIds;
	
	/**
	 * Assigned in initComponents; the row click handler and refreshUI both use it, so
	 * initComponents must run before either.
	 */
	private UIBlockPullListAdapter adapter;

	public SchoolCourseAnnouncementsPage(@NonNull MainView mainView, @NonNull Set<Integer> courseIds) {
		super(mainView);

		this.courseIds = courseIds;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_school_course_announcements;
	}

    @Override
    protected int getTitleStringResId() {
        return R.string.announcements;
    }

    @Override
    @NonNull public Screen getAnalyticsCurrentContext() {return Screen.SCHOOL_COURSE_ANNOUNCEMENTS;}

	@Override
	protected void initComponents(View v) {
		PullToRefreshListViewContainer listViewContainer = (PullToRefreshListViewContainer)v.findViewById(R.id.subpage_school_course_announcements_main_listview);
		// Both the divider and its height are cleared so that rows sit flush against each other.
		listViewContainer.getListView().setDivider(null);
		listViewContainer.getListView().setDividerHeight(0);
		// The adapter is registered with the raw and HTML announcement row params types.
		UIBlockPullListAdapter adapter = new UIBlockPullListAdapter(controller.getMainActivity(), listViewContainer,
				UIBSchoolCourseAnnouncementRaw.Params.class, UIBSchoolCourseAnnouncementHTML.Params.class) {
			@Override
			protected void loadRange(final int offset, final int limit, final Runnable onSuccess, final Runnable onFailure) {
				// With no course ids, the range completes at once with an empty list and no
				// request is made.
				if (courseIds.isEmpty()) {
					finishLoadWithItems(offset, limit, onSuccess, onFailure, new ArrayList<AbstractUIBParams<?>>());
				} else {
					controller.getApiClient().getSchoolCourseAnnouncements(courseIds, offset, limit, new GetRequestCallBack<ResourcesListResource<SchoolCourseAnnouncement>>() {
						@Override protected void requestResult(@Nullable final ResourcesListResource<SchoolCourseAnnouncement> res) {
							final List<AbstractUIBParams<?>> rows;
							// A null response is passed on as null rows rather than an empty list,
							// so finishLoadWithItems can tell a missing response from an empty
							// page.
							if (res == null) {
								rows = null;
							} else {
								rows = new ArrayList<>();
								// Each announcement becomes exactly one row, kept in response
								// order.
								for (SchoolCourseAnnouncement row : res.resourcesList) {rows.add(buildRow(row));}
							}
							
							finishLoadWithItems(offset, limit, onSuccess, onFailure, rows);
						}
					});
				}
			}
			
			@Override
			protected int getItemId(final AbstractUIBParams uiBParams) {
				// Row identity is the announcement id; the cast holds because buildRow only
				// produces course-announcement params.
				return ((AbstractUIBCourseAnnouncement.Params)uiBParams).schoolCourseAnnouncement.id;
			}
			
			@Override
			protected View createLoadingFooter() {
				// The footer is an empty-state block with an icon and hint texts, and it is given
				// a light gray background.
				View inflatedView = UIBlocksContainer.createUIBlock(controller.getMainActivity(), new UIBEmptyStateListFooter.Params(controller.getMainActivity())
						.setIconImageResId(R.drawable.empty_rocket)
						.setHintTitleText(R.string.announcements_empty_placeholder_text_title)
						.setHintBodyText(R.string.announcements_empty_placeholder_text_body)
				).getInflatedView();
				inflatedView.setBackgroundColor(ContextCompat.getColor(controller.getMainActivity(), R.color.light_gray4));
				return inflatedView;
			}
		};
		listViewContainer.setAdapter(this.adapter = adapter);
	}
	
	private AbstractUIBParams<UIBSchoolCourseAnnouncementRaw> buildRow(@NonNull final SchoolCourseAnnouncement announcement) {
		// The name is null when the course id is not yet in the map, for example before the agenda
		// snapshot has arrived.
		final String course_name = courseCodes.get(announcement.school_course_id);
		final int announcementId = announcement.id;

		AbstractUIBCourseAnnouncement.Params params = new UIBSchoolCourseAnnouncementRaw.Params(controller.getMainActivity(), announcement)
				.setSummaryViewMode(true)
				.setCourseName(course_name)
				.setRead(controller.getModel().getUnreadContent().hasReadCourseAnnouncement(announcementId));

		return params.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			public void onClickImpl(View clickedView, @NonNull ActionCallback actionCallback) {
				// open marks the announcement read first, so the following check returns true. For
				// example, for an unread announcement 42 the flag goes from false to true and
				// notifyDataSetChanged redraws the row as read.
				SchoolCourseAnnouncementPage.open(mainView, course_name, announcementId);
                params.setRead(controller.getModel().getUnreadContent().hasReadCourseAnnouncement(announcementId));
                adapter.notifyDataSetChanged();
                // The default click behaviour runs only after the row state has been updated.
                actionCallback.runDefaultAction();
			}
		});
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}

	@Override
	public void refreshUI() {
		super.refreshUI();
		
		setWaitViewVisible(true);
		
		controller.getScheduleManager().getQueries().requestSnapshot(new Callback<AgendaIndex>() {
			@Override public void result(@NonNull final AgendaIndex agendaIndex) {
				// Pairs without a course are skipped, so only calendar entries that carry a course
				// add codes.
				for (CalendarCoursePair cp : CalendarCoursePair.toPairs(agendaIndex)) {
					if (cp.course == null) {continue;}
					courseCodes.put(cp.course.id, cp.course.course_code);
				}
				// The adapter is refreshed only after the map is filled, so rebuilt rows get their
				// course codes; the wait view is hidden right after the refresh call, even though
				// rows load asynchronously.
				adapter.refresh();
				
				setWaitViewVisible(false);
			}
		});
	}
}
