/*
 * Shows grades grouped by term in a ListView through a PagingListAdapter. A refresh goes through
 * the adapter, whose loadRange calls loadGrades. loadGrades fetches the courses, then the terms,
 * and on success builds the rows on the UI thread. There are three kinds of row: a term-name
 * string used as a section header, a TermGradeItem for each course grade in that term, and a
 * TermGradeSummary that closes each term. getItemViewType and getRowView must agree on this
 * mapping.
 */
package com.jalladex.view.subpage.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.REListSectionHeader;
import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolTerm;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseExtraInfo;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.legacyvh.TermGradeItem;
import com.jalladex.view.uicomponents.legacyvh.TermGradeItemViewHolder;
import com.jalladex.view.uicomponents.legacyvh.TermGradeSummary;
import com.jalladex.view.uicomponents.legacyvh.TermGradeSummaryViewHolder;

import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GradesPage extends BackCloseSubPage {

	public GradesPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_grades;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_my_grades;
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.MY_GRADES;
	}

	private PagingListAdapter<Object> adapter;
	
	@Override
	protected void initComponents(View view) {
		final ListView gradesList = (ListView) view.findViewById(R.id.subpage_my_grades_listview);
		
		adapter = new PagingListAdapter<Object>(controller.getMainActivity(), gradesList) {

			// No row carries an identity or counts as already loaded: every item reports id 0, and
			// isAlreadyLoaded returns false.
			@Override
			protected int getItemId(Object item) {
				return 0;
			}

			@Override
			protected boolean isAlreadyLoaded(Object item) {
				return false;
			}

			@Override
			protected void loadRange(final int startIndex, final int endIndex,
					final Runnable onSuccess, final Runnable onFailure) {
				// The start and end indices are only passed through. loadGrades always builds the
				// whole list, and a null list is handed to finishLoadWithItems unchanged.
				loadGrades(new ResultCallback<List<Object>>() {					
					@Override
					public void result(@Nullable List<Object> items) {
						finishLoadWithItems(startIndex, endIndex, onSuccess, onFailure, items);						
					}
				});				
			}

			@Override
			protected boolean isRowClickable(int pos) {
				return false;
			}

			@Override
			public int getItemViewType(int position) {
				// Type 0 covers the term-name headers and any other object, so the count of 3
				// below must cover types 0 to 2.
				Object object = getItem(position);
				if (object instanceof TermGradeItem) {
					return 1;
				} else if (object instanceof TermGradeSummary) {
					return 2;
				} else {
					return 0;
				}
			}
			
			@Override
			public int getViewTypeCount() {
				return 3;
			}
			
			@Override
			protected View getRowView(int pos, Object item, ViewGroup parent,
					View convertView) {
				if (item instanceof TermGradeItem) {
					return TermGradeItemViewHolder.getViewHolder(mainView, parent, convertView,  (TermGradeItem)item).rootView;
				} else if (item instanceof TermGradeSummary) {
					return TermGradeSummaryViewHolder.getViewHolder(mainView, parent, convertView,  (TermGradeSummary)item).rootView;
				}
				// Term names fall through to here, so a recycled convertView at this point is a
				// header, because headers alone have type 0.
				return createHeaderView(pos, convertView, item);
			}

			@Override
			protected View createLoadingFooter() {
				// The adapter's footer here is the empty-grades message, with its background
				// cleared.
				View notAvailable = PagingListAdapter.createMessageView(controller.getMainActivity(), R.drawable.ic_grades_empty, controller.getMainActivity().getString(R.string.grades_information_not_available), null, null);
				ViewUtils.setBackgroundCompat(notAvailable, null);				
				return notAvailable;
			}
			
			@Override
			protected int getRefreshPageSize() {
				// The largest int asks for every row at once, which matches loadRange always
				// returning the full list.
				return Integer.MAX_VALUE;
			}
			
		};
		
		
		gradesList.setAdapter(adapter);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		
		refreshUI();
	}
	
	@Override
	public void refreshUI() {
		// Refreshing is handed to the adapter, whose loadRange triggers loadGrades.
		adapter.refresh();
	}
		
	private void loadGrades(@NonNull final ResultCallback<List<Object>> callback) {
		controller.getApiClient().getCurrentUserSchoolCourses(new GetRequestCallBack<ResourcesListResource<SchoolCourse>>() {
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<SchoolCourse> courses) {				
				// Terms are requested only after the courses arrive. A null at either step ends
				// the load with a null result, delivered on the request's callback thread.
				if (courses == null) {
					callback.result(null);
					return;
				}
				
				controller.getApiClient().getSchoolTerms(new GetRequestCallBack<ResourcesListResource<SchoolTerm>>() {
					@Override
					protected void requestResult(@Nullable final ResourcesListResource<SchoolTerm> terms) {
						if (terms == null) {
							callback.result(null);
							return;
						}

						// Only the success path moves to the UI thread before building the rows
						// and handing them to the adapter.
						controller.getMainActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								callback.result(buildGradeItems(courses.resourcesList, terms.resourcesList));								
							}
						});
					}
				});
			}
		});
	}
	
	/**
	 * Rows are built term by term. Each term adds its name, then a TermGradeItem for every course
	 * extra_info whose school_term_id equals the term id, then a gpa/cgpa summary. For example,
	 * terms 1 and 2, with course A graded in both and course B only in term 2, give name1, A,
	 * summary1, name2, A, B, summary2. A term with no matching course still gets its header and
	 * summary.
	 */
	final ArrayList<Object> buildGradeItems(@NonNull final List<SchoolCourse> courses, @NonNull final List<SchoolTerm> terms) {
		final ArrayList<Object> items = new ArrayList<>();
		
		for (SchoolTerm term : terms) {
			items.add(term.name);
			
			for (SchoolCourse c : courses) {
				for (SchoolCourseExtraInfo info : c.extra_info) {
					if (term.id == info.school_term_id) {
						items.add(new TermGradeItem(c.course_code, c.course_name, info.grading_mode_str, info.final_grade));
					}
				}
			}
			
			TermGradeSummary tgs = new TermGradeSummary(term.gpa, term.cgpa);
			items.add(tgs);
		}
		return items;
		
	}
	
	@NonNull
	private View createHeaderView(final int position, final View convertView, final Object item) {
		REListSectionHeader headerView = (REListSectionHeader) convertView;
		if(convertView == null) {
			headerView = new REListSectionHeader(controller.getMainActivity());
		}
		
		headerView.setText(item.toString());
		headerView.setTextAllCaps(true);

		// Only the row at position 0 hides its top separator.
		headerView.setTopSeparatorVisible(position != 0);
		headerView.setBottomSeparatorVisible(true);
		
		return headerView;
	}
	
}
