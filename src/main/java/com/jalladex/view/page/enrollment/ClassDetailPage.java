/*
 * The class comes from JSON carried by the intent, or otherwise from the cache's selected class.
 * Its non-empty fields become rows in a list adapter. The buttons stay hidden until two chained
 * fetches, current enrollments and then the shopping cart, set the flags that decide which buttons
 * show. Each button maps to an action index that bindButton dispatches. Every add, remove, enroll
 * or drop result goes through StatusCallback, which shows the answer and then calls afterChange.
 * afterChange invalidates the term's enrollments, fetches the state again, and refreshes the other
 * enrollment pages.
 */
package com.jalladex.view.page.enrollment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.middlewareapi.resource.EnrollStatus;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.middlewareapi.resource.subresource.ClassInstructor;
import com.jalladex.middlewareapi.resource.subresource.ClassMeeting;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;

import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class's details (title, section, seats, wait list, instructors, meetings, dates, description) and what can be
 * done with it: add it to the shopping cart or remove it, enroll (through its co-requisites when it has some),
 * swap an enrolled class for it, or drop it when enrolled.
 */
class ClassDetailPage extends EnrollBasePage {
	
	/**
	 * Null when neither the intent nor the cache provides a class. In that case the list stays
	 * empty and the buttons do nothing beyond their default action.
	 */
	@Nullable private EnrollmentClass enrollmentClass;
	/**
	 * True when the intent's enroll mode is "COREQ". In that mode the buttons are never shown and
	 * no state is fetched.
	 */
	private boolean coreqMode;
	/**
	 * enrolled, inCart and hasEnrollments are written only by refreshState's callbacks and read by
	 * showButtons.
	 */
	private boolean enrolled;
	private boolean inCart;
	private boolean hasEnrollments;
	
	private UIBlockListAdapter adapter;
	
	ClassDetailPage(@NonNull MainView mainView, @NonNull IntentArgs intentArgs) {
		super(mainView, intentArgs);
	}
	
	/** The class an intent carries as JSON under "com.readyeducation.class.object", or null. */
	@Nullable
	static EnrollmentClass getClassObject(@NonNull Intent intent) {
		String json = intent.getStringExtra("com.readyeducation.class.object");
		if (json == null) {
			return null;
		}
		try {
			return new EnrollmentClass(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.ENROLLMENT_DETAILS;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_enrollment_class_detail;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.class_details;
	}
	
	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		
		Intent intent = getIntent();
		enrollmentClass = getClassObject(intent);
		if (enrollmentClass == null) {
			enrollmentClass = enrollmentCache.selectedClass;
		}
		// The constant comes first, so a missing extra compares as false instead of throwing.
		coreqMode = "COREQ".equals(intent.getStringExtra("com.readyeducation.class.enroll"));
		String bannerTitle = intent.getStringExtra("com.readyeducation.banner_title");
		// The header title is replaced only when the intent carries a banner title.
		if (bannerTitle != null) {
			setTitleComponentText(bannerTitle);
		}
		
		adapter = new UIBlockListAdapter(context, UIBBaseRowItem.Params.class);
		((ListView) view.findViewById(R.id.enrollment_class_detail_list)).setAdapter(adapter);
		
		// The last argument is the action index matched by bindButton's switch. Index 4, and any
		// other value, lands in the default case, which drops the class.
		bindButton(R.id.enrollment_class_detail_add_cart_button, AnalyticsEvent.DIALOG_OPTION_SHOPPING_CART_ADD, 0);
		bindButton(R.id.enrollment_class_detail_remove_cart_button, AnalyticsEvent.DIALOG_OPTION_SHOPPING_CART_REMOVE, 1);
		bindButton(R.id.enrollment_class_detail_enroll_button, AnalyticsEvent.DIALOG_OPTION_ENROLL, 2);
		bindButton(R.id.enrollment_class_detail_swap_button, AnalyticsEvent.DIALOG_OPTION_SWAP_CLASS, 3);
		bindButton(R.id.enrollment_class_detail_drop_button, AnalyticsEvent.DIALOG_OPTION_DROP_CLASS, 4);
		
		showDetails();
		refreshState();
	}
	
	private void bindButton(int id, @NonNull AnalyticsEvent event, final int action) {
		findViewById(id).setOnClickListener(new ClickActionListener(event) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// With no class, no action is taken, but the default click action still runs.
				if (enrollmentClass != null) {
					switch (action) {
						case 0: addToCart(enrollmentClass, new StatusCallback(R.string.added_to_cart_msg)); break;
						case 1: dropFromCart(enrollmentClass, new StatusCallback(R.string.removed_from_cart_msg)); break;
						case 2: confirmEnroll(enrollmentClass); break;
						case 3: startSwap(enrollmentClass); break;
						default: confirmDrop(enrollmentClass); break;
					}
				}
				callback.runDefaultAction();
			}
		});
	}
	
	private void addRow(@NonNull List<UIBBaseRowItem.Params> rows, int titleResId, @Nullable String value) {
		// An empty or null value adds no row, so fields the class lacks leave no blank line.
		if (!CoreUtils.isEmpty(value)) {
			rows.add(new UIBBaseRowItem.Params(context).setTitle(titleResId).setDescription(value));
		}
	}
	
	private void showDetails() {
		adapter.clear();
		EnrollmentClass c = enrollmentClass;
		if (c == null) {
			return;
		}
		List<UIBBaseRowItem.Params> rows = new ArrayList<>();
		addRow(rows, R.string.enrollment_class_title, c.classTitle);
		// Empty parts are filtered out before joining, so subject "MATH" with an empty catalog
		// number gives "MATH" with no trailing separator.
		addRow(rows, R.string.enrollment_class_course, CoreUtils.join(nonEmpty(c.subject, c.catalogNo), " "));
		addRow(rows, R.string.enrollment_class_number, c.classNo);
		addRow(rows, R.string.enrollment_class_section, CoreUtils.join(nonEmpty(c.classSection, c.classType), " - "));
		addRow(rows, R.string.enrollment_class_status, c.classStatus);
		// This row and the wait-list row appear only when their cap is non-null. The format
		// receives the total first and then the cap.
		addRow(rows, R.string.enrollment_class_seats, c.enrollmentCap == null ? null : getString(R.string.enrollment_seats_format, c.enrollmentTotal, c.enrollmentCap));
		addRow(rows, R.string.enrollment_class_wait_list, c.waitListCap == null ? null : getString(R.string.enrollment_seats_format, c.waitListTotal, c.waitListCap));
		List<String> instructors = new ArrayList<>();
		if (c.classInstructors != null) {
			for (ClassInstructor instructor : c.classInstructors) {
				instructors.add(instructor.instructorName);
			}
		}
		addRow(rows, R.string.enrollment_class_instructors, CoreUtils.join(instructors, "\n"));
		List<String> meetings = new ArrayList<>();
		if (c.classMeetings != null) {
			for (ClassMeeting meeting : c.classMeetings) {
				meetings.add(meetingText(meeting));
			}
		}
		addRow(rows, R.string.enrollment_class_meetings, CoreUtils.join(meetings, "\n"));
		addRow(rows, R.string.enrollment_class_dates, CoreUtils.join(nonEmpty(c.classStartDate, c.classEndDate), " - "));
		addRow(rows, R.string.enrollment_class_description, c.classDescr);
		adapter.addAll(rows);
		adapter.notifyDataSetChanged();
	}
	
	/** "Mon Wed Fri 09:00-09:50 Berndt Hall 210" */
	@NonNull
	private static String meetingText(@NonNull ClassMeeting meeting) {
		// flags and names share the same index order, Monday to Sunday. A day is listed only when
		// its flag is exactly "Y".
		String[] flags = {meeting.monday, meeting.tuesday, meeting.wednesday, meeting.thursday, meeting.friday, meeting.saturday, meeting.sunday};
		String[] names = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
		List<String> parts = new ArrayList<>();
		for (int i = 0; i < flags.length; i++) {
			if ("Y".equals(flags[i])) {
				parts.add(names[i]);
			}
		}
		if (!CoreUtils.isEmpty(meeting.startTime)) {
			parts.add(meeting.startTime + "-" + meeting.endTime);
		}
		if (!CoreUtils.isEmpty(meeting.facilityDescr)) {
			parts.add(meeting.facilityDescr);
		}
		return CoreUtils.join(parts, " ");
	}
	
	@NonNull
	private static List<String> nonEmpty(String... values) {
		List<String> list = new ArrayList<>();
		for (String value : values) {
			if (!CoreUtils.isEmpty(value)) {
				list.add(value);
			}
		}
		return list;
	}
	
	@Override
	protected void refreshUIRun() {
		refreshState();
	}
	
	/** Finds whether the class is enrolled in or in the cart, then shows the buttons that fit. */
	private void refreshState() {
		// Buttons are hidden first, so none from a previous state can be clicked while the fetches
		// run.
		showButtons(false);
		if (coreqMode || enrollmentClass == null) {
			return;
		}
		final String classNo = enrollmentClass.classNo;
		enrollmentCache.fetchCurrentEnrollments(enrollmentClass.termNo, new RequestCallback<List<EnrollmentClass>>() {
			@Override
			public void onStart() {
				loadingIndicator.setLoading(true);
			}
			
			@Override
			public void onResult(@Nullable List<EnrollmentClass> enrollments) {
				enrolled = containsClass(enrollments, classNo);
				hasEnrollments = enrollments != null && !enrollments.isEmpty();
				// The cart is fetched only after enrollments arrive, so showButtons(true) sees all
				// three flags. Only the first callback turns loading on, and this one turns it
				// off.
				enrollmentCache.fetchShoppingCart(enrollmentClass.termNo, new RequestCallback<List<EnrollmentClass>>() {
					@Override
					public void onResult(@Nullable List<EnrollmentClass> cart) {
						inCart = containsClass(cart, classNo);
						loadingIndicator.setLoading(false);
						showButtons(true);
					}
				});
			}
		});
	}
	
	private static boolean containsClass(@Nullable List<EnrollmentClass> classes, @Nullable String classNo) {
		if (classes != null) {
			for (EnrollmentClass c : classes) {
				// Classes are matched by classNo. An entry with a null classNo never matches, and
				// neither does a null classNo argument.
				if (c.classNo != null && c.classNo.equals(classNo)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void showButtons(boolean known) {
		// Example: enrolled false, inCart true, hasEnrollments true shows remove-from-cart, enroll
		// and swap, and hides add-to-cart and drop.
		setVisible(R.id.enrollment_class_detail_add_cart_button, known && !enrolled && !inCart);
		setVisible(R.id.enrollment_class_detail_remove_cart_button, known && inCart);
		setVisible(R.id.enrollment_class_detail_enroll_button, known && !enrolled);
		setVisible(R.id.enrollment_class_detail_swap_button, known && !enrolled && hasEnrollments);
		setVisible(R.id.enrollment_class_detail_drop_button, known && enrolled);
	}
	
	private void setVisible(int id, boolean visible) {
		View v = findViewById(id);
		// A view missing from the layout is skipped.
		if (v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	private void afterChange() {
		// The term's cached enrollments are invalidated before refreshState fetches them again.
		enrollmentCache.invalidateEnrollments(enrollmentClass.termNo);
		refreshState();
		refreshEnrollmentPages();
	}
	
	private void confirmEnroll(@NonNull final EnrollmentClass c) {
		// The intent built below carries only a mode, not the class, so the class is left in the
		// shared cache.
		enrollmentCache.selectedClass = c;
		// A class with auto-enroll co-requisites skips the dialog and opens CoreqEnrollPage in
		// mode "EN".
		if (c.classAutoEnrollList != null && !c.classAutoEnrollList.isEmpty()) {
			// the co-requisite classes are chosen first
			Intent intent = new Intent();
			intent.putExtra("com.readyeducation.class.enroll", "EN");
			openPage(new CoreqEnrollPage(mainView, new IntentArgs(intent)));
			return;
		}
		// Computed once, this flag picks the question, the success message and the flag sent to
		// enroll. For example, enrollmentAvail "0" gives true.
		final boolean waitlisted = isWaitlisted(c);
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(context)
				.setRichMessage(getString(waitlisted ? R.string.enroll_wait_list_question : R.string.enroll_question, c.classTitle))
				.setOkTextRes(R.string.yes)
				.setCancelTextRes(R.string.no)
				.setOkRunnable(new Runnable() {
					@Override
					public void run() {
						// No co-requisite class is sent on this path.
						enroll(c, waitlisted, null, new StatusCallback(waitlisted ? R.string.add_success_wait_list_msg : R.string.add_success_msg));
					}
				}));
	}
	
	private void confirmDrop(@NonNull final EnrollmentClass c) {
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(context)
				.setRichMessage(getString(R.string.drop_question, c.classTitle))
				.setOkTextRes(R.string.yes)
				.setCancelTextRes(R.string.no)
				.setOkRunnable(new Runnable() {
					@Override
					public void run() {
						drop(c, new StatusCallback(R.string.drop_success_msg));
					}
				}));
	}
	
	private void startSwap(@NonNull EnrollmentClass c) {
		enrollmentCache.selectedClass = c;
		Intent intent = new Intent();
		// Swap uses mode "SW" and takes the same co-requisite split as enroll: CoreqEnrollPage
		// when the list is non-empty, SwapClassPage otherwise.
		intent.putExtra("com.readyeducation.class.enroll", "SW");
		if (c.classAutoEnrollList != null && !c.classAutoEnrollList.isEmpty()) {
			openPage(new CoreqEnrollPage(mainView, new IntentArgs(intent)));
		} else {
			openPage(new SwapClassPage(mainView, new IntentArgs(intent)));
		}
	}
	
	/** Shows the middleware's answer, then the class's new state. */
	private class StatusCallback extends RequestCallback<EnrollStatus> {
		/**
		 * A string resource formatted with the class title when shown.
		 */
		private final int successMessageResId;
		
		StatusCallback(int successMessageResId) {
			this.successMessageResId = successMessageResId;
		}
		
		@Override
		public void onStart() {
			loadingIndicator.setLoading(true);
		}
		
		@Override
		public void onResult(@Nullable EnrollStatus status) {
			loadingIndicator.setLoading(false);
			showStatusDialog(status, getString(successMessageResId, enrollmentClass.classTitle), null);
			// afterChange runs on every result, including a refusal or a null status.
			afterChange();
		}
	}
}
