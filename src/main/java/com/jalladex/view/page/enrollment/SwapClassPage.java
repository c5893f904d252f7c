/*
 * Lets the student pick which enrolled class of the target's term to drop in exchange for the
 * class selected earlier. The target comes from enrollmentCache.selectedClass and the co-requisite
 * from the intent; enrollments of the target's term fill a radio list, and the picked row is kept
 * in enrollmentCache.swapClass. Confirming asks first, then swaps, invalidates the term's cached
 * enrollments, refreshes the other enrollment pages and hands closeSubPage to the status dialog.
 */
package com.jalladex.view.page.enrollment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.middlewareapi.resource.EnrollStatus;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBEnrollmentClassListItem;

import app.ui.ViewUtils;

import java.util.List;

/**
 * Swaps an enrolled class for the selected one (with the co-requisite class the intent carries, if any): the
 * student picks the enrolled class to drop, then confirms.
 */
class SwapClassPage extends EnrollBasePage {
	
	/**
	 * Read once in onViewReady; null leaves the heading empty, loads no enrollments and makes
	 * confirm do nothing.
	 */
	@Nullable private EnrollmentClass targetClass;
	/**
	 * Co-requisite from the intent, passed along to swap as is, null included.
	 */
	@Nullable private EnrollmentClass coreqClass;
	
	private UIBlockListAdapter adapter;
	
	SwapClassPage(@NonNull MainView mainView, @NonNull IntentArgs intentArgs) {
		super(mainView, intentArgs);
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.ENROLLMENT_SWAP;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_enrollment_swap;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.swap_class;
	}
	
	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		
		targetClass = enrollmentCache.selectedClass;
		coreqClass = ClassDetailPage.getClassObject(getIntent());
		
		((TextView) view.findViewById(R.id.enrollment_swap_target_text)).setText(
				targetClass == null ? "" : getString(R.string.swap_into_format, targetClass.classTitle));
		
		// Rows are recycled, so each bind resets the radio button: it is checked only when the
		// class tagged on it is the very object held in enrollmentCache.swapClass.
		adapter = new UIBlockListAdapter(context, UIBEnrollmentClassListItem.Params.class) {
			@NonNull
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				View v = super.getItemView(position, convertView, parent);
				RadioButton radioButton = v.findViewById(R.id.enrollment_list_item_radio_button);
				EnrollmentClass item = (EnrollmentClass) radioButton.getTag(R.id.enrollment_list_item_radio_button);
				radioButton.setChecked(item != null && item == enrollmentCache.swapClass);
				return v;
			}
		};
		((ListView) view.findViewById(R.id.enrollment_swap_list)).setAdapter(adapter);
		
		view.findViewById(R.id.enrollment_swap_confirm_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.ENROLLMENT_CONFIRM_SWAP_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				confirmSwap();
				callback.runDefaultAction();
			}
		});
		
		// Without a target no request is made, so the list stays empty.
		if (targetClass != null) {
			enrollmentCache.fetchCurrentEnrollments(targetClass.termNo, new RequestCallback<List<EnrollmentClass>>() {
				@Override
				public void onStart() {
					loadingIndicator.setLoading(true);
				}
				
				@Override
				public void onResult(@Nullable List<EnrollmentClass> enrollments) {
					loadingIndicator.setLoading(false);
					showEnrollments(enrollments);
				}
			});
		}
	}
	
	private void showEnrollments(@Nullable List<EnrollmentClass> enrollments) {
		adapter.clear();
		// A failed fetch (null) shows an empty list.
		if (enrollments != null) {
			for (final EnrollmentClass enrollment : enrollments) {
				// One listener serves both the row and its radio button; it records the choice and
				// redraws every row so the previously checked radio clears.
				ClickActionListener select = new ClickActionListener(AnalyticsEvent.SELECT_CLASS) {
					@Override
					public void onClickImpl(View v, @NonNull ActionCallback callback) {
						enrollmentCache.swapClass = enrollment;
						adapter.notifyDataSetChanged();
						callback.runDefaultAction();
					}
				};
				adapter.add(new UIBEnrollmentClassListItem.Params(context).setEnrollment(enrollment)
						.setRadioButtonVisible(true).setOnClickAction(select).setRadioButtonOnClickAction(select));
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	private void confirmSwap() {
		final EnrollmentClass from = enrollmentCache.swapClass;
		final EnrollmentClass to = targetClass;
		// Nothing happens until both a class to drop and a target exist.
		if (from == null || to == null) {
			return;
		}
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(context)
				.setRichMessage(getString(R.string.swap_question, from.classTitle, to.classTitle))
				.setOkTextRes(R.string.yes)
				.setCancelTextRes(R.string.no)
				.setOkRunnable(new Runnable() {
					@Override
					public void run() {
						// swap takes the class to enter first, then the class to drop, then the
						// co-requisite.
						swap(to, from, coreqClass, new RequestCallback<EnrollStatus>() {
							@Override
							public void onStart() {
								loadingIndicator.setLoading(true);
							}
							
							@Override
							public void onResult(@Nullable EnrollStatus status) {
								loadingIndicator.setLoading(false);
								// This runs whatever the status, null included: the term's cached
								// enrollments are invalidated, the pick cleared and the other
								// enrollment pages refreshed before the status dialog shows.
								enrollmentCache.invalidateEnrollments(to.termNo);
								enrollmentCache.swapClass = null;
								refreshEnrollmentPages();
								showStatusDialog(status, getString(R.string.swap_success_msg, from.classTitle, to.classTitle), new Runnable() {
									@Override
									public void run() {
										closeSubPage();
									}
								});
							}
						});
					}
				}));
	}
}
