/*
 * Shows the corequisite classes linked to the class held in the enrollment cache, lets the user
 * pick one, and then either sends an enroll request for the main class after a yes/no confirmation
 * or passes the pick to a swap page. onViewReady builds the header, a one-row view of the main
 * class, the corequisite list and the action button, then builds a request from the class's
 * auto-enroll records and loads matches by search or by class-number lookup. Loaded rows reach
 * classAdapter through onCoreqClassesLoaded. The current pick lives in selectedCoreqClass, which
 * row clicks, radio clicks and getItemView all write. Enroll results arrive in handleEnrollResult,
 * which dismisses the progress dialog and, on success, refreshes cached enrollments.
 */
package com.jalladex.view.page.enrollment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.REAListView;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.middlewareapi.resource.EnrollStatus;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.middlewareapi.resource.subresource.ClassAutoEnrollList;
import com.jalladex.studentlifemobileapi.resource.subresource.DynamicFields;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBEnrollmentClassListItem.Params;

import app.ui.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CoreqEnrollPage extends EnrollBasePage {
	/**
	 * Copied from enrollmentCache.selectedClass in onViewReady; every title, message and request
	 * on this page is built from it.
	 */
	private EnrollmentClass        enrollClass;
	/**
	 * Null until a row or radio is clicked, or until getItemView auto-checks a row; the action
	 * button does nothing while it is null.
	 */
	private EnrollmentClass        selectedCoreqClass;
	/**
	 * True when the intent's enroll extra equals "SW" in any case; the action button then opens
	 * the swap page instead of enrolling.
	 */
	private boolean                swapMode;

	private UIBlockListAdapter  classAdapter;
	/**
	 * Holds the dialog from showProgressDialog and is reset to null whenever a result arrives, so
	 * the isShowing checks only touch a live dialog.
	 */
	private Dialog                 progressDialog;
	private TextView               emptyView;
	/**
	 * Computed once in onViewReady and reused for the confirmation text and the enroll call.
	 */
	private boolean                waitlisted;

	CoreqEnrollPage(MainView mainview, IntentArgs intentArgs) {
		super(mainview, intentArgs);
	}

	/**
	 * The dialog cannot be dismissed by tapping outside, so the user must press OK, and OK closes
	 * this sub-page.
	 */
	private void showErrorDialog(final String messageText) {
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
				.setRichMessage(messageText)
				.setCancelableOnTouchOutside(false)
				.setOkTextRes(R.string.ok)
				.setOkRunnable(new Runnable() {
					@Override
					public void run() {
						closeSubPage();
					}
				})
		);
	}

	/**
	 * Same shape as showErrorDialog; OK also closes the sub-page, so the user leaves only after
	 * reading the result.
	 */
	private void showSuccessDialog(String message) {
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
				.setRichMessage(message)
				.setCancelableOnTouchOutside(false)
				.setOkTextRes(R.string.ok)
				.setOkRunnable(new Runnable() {
					@Override
					public void run() {
						closeSubPage();
					}
				})
		);
	}



	private void showProgressDialog() {
		// Replaces any earlier reference, so a second enroll start loses its handle to the first
		// dialog.
		this.progressDialog = createProgressDialog(context, getString(R.string.please_wait), getString(R.string.enrollment_adding_msg));
		progressDialog.show();
	}

	/**
	 * A null status is treated as a network failure: only a short toast appears and the page stays
	 * open for another try.
	 */
	private void handleEnrollResult(@NonNull EnrollmentClass enrolloreq, @Nullable EnrollStatus status) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;

		if(status == null){
			Toast.makeText(context, getResources().getString(R.string.msg_network), Toast.LENGTH_SHORT).show();
		}else {
			final String code = status.responseCode;
			String msg = status.responseMessage;

			// Response codes "0" and "201" both count as success; any other code, including null,
			// goes to the error dialog along with the server message.
			if ("0".equals(code) || "201".equals(code)) {

				// Drops the cached enrollments for that term before refreshing, so other
				// enrollment pages reload fresh data.
				enrollmentCache.invalidateEnrollments(enrolloreq.termNo);
				refreshEnrollmentPages();
				String message = getString(R.string.add_success_coreq_msg);

				if(isWaitlisted(enrollClass)){
					message = getString(R.string.add_success_coreq_wailist_msg);
				}
				// The appended title comes from enrollClass, not from the enrolloreq argument;
				// both are the same object in every call on this page.
				message = message + " " + enrollClass.classTitle;
				showSuccessDialog(message);

			} else {
				String message = getString(R.string.add_error_msg) + " "
						+ enrolloreq.classTitle
						+ " : "
						+ msg;

				showErrorDialog(message);

			}
		}
	}

	/**
	 * @param enroll the class whose auto-enroll records are read
	 * @return null when there is no class or it has no auto-enroll records
	 */
	@Nullable
	private JSONObject buildAutoEnrollParams(@Nullable EnrollmentClass enroll) {
		// Returning null tells onViewReady to skip loading entirely, so no list request and no
		// banner toast happen.
		if(enroll == null) {
			return null;
		}
		List<ClassAutoEnrollList> autoEnrolls = enroll.classAutoEnrollList;
		if (autoEnrolls == null || autoEnrolls.isEmpty()) {
			return null;
		}

		JSONObject value = new JSONObject();
		try {
			value.put("institution", enrollmentCache.getInstitutionName());
			value.put("termNo", enrollmentCache.currentTerm.TermNo);
			value.put("campus", enroll.campus);
			value.put("subject", enroll.subject);
			// Set on every request, with value 1.
			value.put("fill", 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Records with an empty recordType are skipped. Any other type writes its catalogNo first,
		// so the last such record's catalog number is the one kept.
		for (ClassAutoEnrollList item : autoEnrolls) {
			final String type = item.recordType;
			if(CoreUtils.isEmpty(type)){
				continue;
			}
			try {
				value.put("catalogNo", item.catalogNo);
				if (type.equals("AUTO")) {
					final String formerValue = value.optString("classNo", null);
					// Class numbers from AUTO, CLASS and RELATED records accumulate joined by "|":
					// records with class numbers 101 then 102 give "101|102".
					final String classNo = formerValue == null ? item.classNo : formerValue + "|" + item.classNo;
					value.put("classNo", classNo);
				} else if (type.equals("COURSE")) {
					value.put("courseId", item.courseId);
				} else if (type.equals("CLASS")) {
					final String formerValue = value.optString("classNo", null);
					final String classNo = formerValue == null ? item.classNo : formerValue + "|" + item.classNo;
					value.put("classNo", classNo);
				} else if (type.equals("RELATED")) {
					final String formerValue = value.optString("classNo", null);
					final String classNo = formerValue == null ? item.classNo : formerValue + "|" + item.classNo;
					value.put("classNo", classNo);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * True as soon as any record has recordType "AUTO"; a null or empty list gives false.
	 */
	private boolean hasAutoEnroll(@NonNull EnrollmentClass enroll) {
		List<ClassAutoEnrollList> autoEnrolls = enroll.classAutoEnrollList;
		if (autoEnrolls != null && !autoEnrolls.isEmpty()) {
			for (ClassAutoEnrollList item : autoEnrolls) {
				if ("AUTO".equals(item.recordType)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs from the request's onStart, so the list is emptied and the spinner shown before results
	 * come back.
	 */
	private void hideResults(){
		emptyView.setVisibility(View.GONE);
		loadingIndicator.setLoading(true);
		classAdapter.clear();
	}

	private void onCoreqClassesLoaded(@Nullable final List<EnrollmentClass> items){
		loadingIndicator.setLoading(false);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		// Both a null result and an empty list show the empty-search view instead of rows.
		if(items == null || items.isEmpty()){
			emptyView.setVisibility(View.VISIBLE);
		} else {
			final MainActivity mainActivity = controller.getMainActivity();
			// Fields stay null when no config is cached.
			final List<DynamicFields> fields = enrollmentCache.config == null ? null : enrollmentCache.config.DefaultList;
			for (final EnrollmentClass item : items) {

				final Params params = new Params(mainActivity).setEnrollment(item).setDynamicFields(fields)
						.setRadioButtonVisible(true).setOnClickAction(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
							@Override
							public void onClickImpl(View anchorView, @NonNull ActionCallback callback) {
								// A row tap both selects the class and opens its detail page,
								// passing the class serialized with toString and the "COREQ"
								// enroll mode.
								selectedCoreqClass = item;
								classAdapter.notifyDataSetChanged();
								Intent intent = new Intent();
								intent.putExtra("com.readyeducation.banner_title", getString(R.string.coreq_detail_title));
								intent.putExtra("com.readyeducation.class.enroll", "COREQ");
								intent.putExtra("com.readyeducation.class.object", item.toString());


								openPage(new ClassDetailPage(controller.getMainView(), new IntentArgs(intent)));
								callback.runDefaultAction();
							}
						}).setRadioButtonOnClickAction(new ClickActionListener(AnalyticsEvent.SELECT_CLASS) {
							@Override
							public void onClickImpl(View anchorView, @NonNull ActionCallback callback) {
								// When something was already picked, the list's selection is reset
								// before the new pick is stored and the rows redrawn.
								if(selectedCoreqClass != null){
									REAListView lv = (REAListView) findViewById(R.id.enrollment_coreq_list);
									resetListSelection(lv);
								}
								selectedCoreqClass = item;
								classAdapter.notifyDataSetChanged();

								callback.runDefaultAction();
							}
						});
				classAdapter.add(params);
			}
			// Rows are added one by one and the list is notified once at the end.
			classAdapter.notifyDataSetChanged();
		}


	}

	private void adjustActionContainer() {
		// Zero width with weight 1 lets the LinearLayout parent size the container from the
		// leftover space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		View actionContainer = findViewById(R.id.enrollment_action_container_id);
		actionContainer.setLayoutParams(params);
	}

	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.ENROLLMENT_COREQ_CLASSES;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_enrollment_corequisites;
	}

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);

		Intent intent = getIntent();
		String enroll = intent.getStringExtra("com.readyeducation.class.enroll");
		enrollClass = enrollmentCache.selectedClass;
		// A null extra leaves swapMode false.
		swapMode = enroll != null && enroll.equalsIgnoreCase("SW");
		waitlisted = isWaitlisted(enrollClass);

		String bannerTitle = intent.getStringExtra("com.readyeducation.banner_secondtitle");
		// Both titles fall back to the same coreq_title string, so headerTitle is never null
		// below.
		if (bannerTitle == null) {
			bannerTitle = getString(R.string.coreq_title);
		}
		String headerTitle = intent.getStringExtra("com.readyeducation.banner_thirdtitle");
		if (headerTitle == null) {
			headerTitle = getString(R.string.coreq_title);
		}

		setupHeader(getString(R.string.add_course),
				new ClickActionListener(AnalyticsEvent.BACK_CLOSE_BUTTON) {
					@Override
					public void onClickImpl(View anchorView, @NonNull ActionCallback callback) {
						closeSubPage();
						callback.runDefaultAction();
					}
				});
		emptyView = (TextView) findViewById(R.id.empty_search);
		emptyView.setVisibility(View.GONE);
		{
			View headerLayout = findViewById(R.id.coreq_title_id);
			TextView bmsgHeader = (TextView) headerLayout.findViewById(R.id.coreq_detail_header_text_id);
			bmsgHeader.setVisibility(View.VISIBLE);
			bmsgHeader.setText(getString(R.string.coreq_main_statement));
		}
		TextView messageHeader;
		{
			View headerLayout = findViewById(R.id.search_title_id);
			headerLayout.setBackgroundColor(Color.RED);
			messageHeader = (TextView) headerLayout.findViewById(R.id.detail_header_text_id);
			messageHeader.setVisibility(View.VISIBLE);

			// The anonymous adapter overrides row building to keep radio buttons in step with
			// selectedCoreqClass.
			classAdapter = new UIBlockListAdapter(controller.getMainActivity(), Params.class) {
				@NonNull
				@Override
				public View getItemView(int position, View convertView, ViewGroup parent) {
					View v = super.getItemView(position, convertView, parent);
					RadioButton selectedMesg = (RadioButton) v.findViewById(R.id.enrollment_list_item_radio_button);
					// The class for each row is read from the radio button's tag, keyed by the
					// radio button's own id.
					EnrollmentClass item = (EnrollmentClass) selectedMesg.getTag(R.id.enrollment_list_item_radio_button);
					// A row is checked when it is the only row or its classNo matches the pick. A
					// single result is thus checked and becomes the pick on its first draw.
					selectedMesg.setChecked(classAdapter.getCount() == 1 || (selectedCoreqClass != null && selectedCoreqClass.classNo.equals(item.classNo)));
					if (selectedMesg.isChecked()) {
						selectedCoreqClass = item;
					}
					return v;
				}
			};

			REAListView list = (REAListView) findViewById(R.id.enrollment_coreq_list);
			list.setDivider(null);
			list.setDividerHeight(0);
			list.setAdapter(classAdapter);

			View actionButton = findViewById(R.id.enrollment_action_container_id);
			actionButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.UNDEFINED) {
				@Override
				public void onClickImpl(View anchorView, @NonNull ActionCallback callback) {
					// Nothing happens, and no analytics event is sent, until a class is picked.
					if (selectedCoreqClass == null) {
						return;
					}
					final AnalyticsEvent actionEvent;
					if (!swapMode) {
						// Titles are split on single spaces, and empty pieces from doubled spaces
						// are skipped.
						String[] e = enrollClass.classTitle.split(" ");
						String[] s = selectedCoreqClass.classTitle.split(" ");
						StringBuilder s1 = new StringBuilder();
						StringBuilder s2 = new StringBuilder();
						int wcol1 = 3;
						int wcol2 = 3;
						// keep at most three words of each title, then add the section
						for (String ss : e) {
							if (!CoreUtils.isEmpty(ss)) {
								s1.append(ss);
								s1.append(" ");
								wcol1--;
							}
							if (wcol1 < 1) break;
						}
						s1.append(s1.length() == 0 ? enrollClass.classTitle : enrollClass.classSection);

						for (String ss : s) {
							if (!CoreUtils.isEmpty(ss)) {
								s2.append(ss);
								s2.append(" ");
								wcol2--;
							}
							if (wcol2 < 1) break;
						}
						s2.append(s2.length() == 0 ? selectedCoreqClass.classTitle : selectedCoreqClass.classSection);
						String message = getString(R.string.coreq_enroll_warning_msg);


						if (hasAutoEnroll(enrollClass)) {


							if (waitlisted) {
								message = getString(R.string.coreq_enroll_wailist_warning_msg);
							}
							// The two short titles follow the warning text, each on its own
							// indented line.
							message += "    " + s1 + "\n    " + s2;

							ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
									.setRichMessage(message)
									.setCancelableOnTouchOutside(false)
									.setOkTextRes(R.string.yes)
									.setCancelTextRes(R.string.no)
									.setOkRunnable(new Runnable() {
										@Override
										public void run() {
											// In this branch hasAutoEnroll is checked again when
											// the user confirms, and null is passed as the
											// corequisite while the class still has an AUTO
											// record.
											enroll(
													enrollClass,
													waitlisted,
													hasAutoEnroll(enrollClass) ? null : selectedCoreqClass,
													new RequestCallback<EnrollStatus>() {
														@Override
														public void onResult(EnrollStatus result) {
															handleEnrollResult(enrollClass,result);

														}

														@Override
														public void onStart() {
															showProgressDialog();
														}
													});
										}
									})
							);
						} else {
							// Without AUTO records the picked corequisite is always sent with the
							// enroll request.
							if (waitlisted) {
								message = getString(R.string.coreq_enroll_wailist_warning_msg);
							}
							message += "    " + s1 + "\n    " + s2;
							ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
									.setRichMessage(message)
									.setCancelableOnTouchOutside(false)
									.setOkTextRes(R.string.yes)
									.setCancelTextRes(R.string.no)
									.setOkRunnable(new Runnable() {
										@Override
										public void run() {
											enroll(
													enrollClass,
													waitlisted,
													selectedCoreqClass,
													new RequestCallback<EnrollStatus>() {
														@Override
														public void onResult(EnrollStatus result) {
															handleEnrollResult(enrollClass,result);
														}

														@Override
														public void onStart() {
															showProgressDialog();
														}
													});
										}
									})
							);
						}

						// The event is recorded when the dialog is shown, not when the user
						// confirms it.
						actionEvent = AnalyticsEvent.ENROLL_HEADER_BUTTON;
					} else {

						Intent intent = new Intent();
						// The swap page receives only the picked corequisite, serialized with
						// toString.
						intent.putExtra("com.readyeducation.class.object", selectedCoreqClass.toString());
						openPage(new SwapClassPage(controller.getMainView(), new IntentArgs(intent)));

						actionEvent = AnalyticsEvent.SWAP_HEADER_BUTTON;
					}
					// Reports the enroll or swap event for whichever branch ran.
					callback.runAction(actionEvent);
				}
			});
			adjustActionContainer();

		}

		{
			// A second, one-row list shows the main class itself, without radio buttons or click
			// actions.
			ArrayAdapter<AbstractUIBParams> adapter = new UIBlockListAdapter(controller.getMainActivity(), Params.class);

			ListView list = (REAListView) findViewById(R.id.coreq_classes_item);
			list.setDivider(null);
			list.setDividerHeight(0);
			list.setAdapter(adapter);

			List<DynamicFields> fields =  enrollmentCache.config == null? null : enrollmentCache.config.DefaultList;
			adapter.add(new Params(controller.getMainActivity()).setEnrollment(enrollClass).setDynamicFields(fields));

			adapter.notifyDataSetChanged();
			// The message header text depends on the class: AUTO records give the auto-enroll
			// statement, else the header title extra or its fallback, else the search-result
			// statement.
			if (hasAutoEnroll(enrollClass)) {
				messageHeader.setText(getString(R.string.coreq_autoenroll_result_statement));
			} else if (!CoreUtils.isEmpty(headerTitle)) {
				messageHeader.setText(headerTitle);
			} else {
				messageHeader.setText(getString(R.string.coreq_search_result_statement));
			}
		}
		JSONObject params = buildAutoEnrollParams(enrollClass);
		if (params != null) {
			// The search path runs only when no class number was collected. Once any classNo
			// exists, single or "|"-joined, it goes to fetchClassesDetail instead.
			if (!params.has("classNo") && !params.optString("classNo").contains("|")) {
				searchClasses(
						params,
						new RequestCallback<List<EnrollmentClass>>() {
							@Override
							public void onResult(final List<EnrollmentClass> items) {
								onCoreqClassesLoaded(items);
							}

							@Override
							public void onStart() {
								hideResults();
							}
						});
			} else {

				enrollmentCache.fetchClassesDetail(enrollClass,params.optString("classNo"), new RequestCallback<List<EnrollmentClass>>() {
					@Override
					public void onResult(final List<EnrollmentClass> items) {
						onCoreqClassesLoaded(items);
					}

					@Override
					public void onStart() {
						hideResults();
					}
				});
			}
			// The banner title is shown as a long, centred toast with a red background, and only
			// when a request was built; a toast without a view skips the styling.
			Toast toast = Toast.makeText(context, bannerTitle, Toast.LENGTH_LONG);
			View view1 = toast.getView();
			if (view1 != null) {
				view1.setBackgroundColor(Color.RED);
				TextView text = (TextView) view1.findViewById(android.R.id.message);
				if (text != null) {
					text.setGravity(Gravity.CENTER);
				}

			}
			toast.show();

		}
	}

}
