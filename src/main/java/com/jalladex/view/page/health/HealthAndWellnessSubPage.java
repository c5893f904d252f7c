/*
 * Builds the health and wellness menu as a list of icon rows, one for each feature the school
 * store turns on. The rows are built in viewAdded, in a fixed order: campus pass, assessment
 * history, location log, then testing centers. Each row carries its own click listener. That
 * listener either opens a health subpage or opens the testing-center link, then runs the
 * callback's default action. The adapter is notified once, after every row has been added.
 */
package com.jalladex.view.page.health;

import android.view.View;

import androidx.annotation.NonNull;

import app.school.SchoolStore;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.view.MainView;
import com.jalladex.view.page.link.LinkOpener;
import com.jalladex.view.page.subpage.ListSubPage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;

public class HealthAndWellnessSubPage extends ListSubPage {
	
	public HealthAndWellnessSubPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.HEALTH_AND_WELLNESS_HOME;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.health_and_wellness;
	}
	
	@Override
	@NonNull
	protected HeaderFooterAdapter createAdapter() {
		// The adapter is bound to UIBLeftIconRowItem.Params, which is the only row type viewAdded
		// adds.
		return new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBLeftIconRowItem.Params.class);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		SchoolStore schoolStore = controller.getModel().getSchoolStore();
		// No shared item click handler is set, because each row below supplies its own
		// ClickActionListener.
		adapter.setItemClickHandler(null);
		if (schoolStore.isHealthPassEnabled()) {
			// Each click is tagged with the ROW_SELECTION analytics event through the listener's
			// constructor argument.
			adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity()).setTitle(R.string.my_campus_pass).setIconImageResId(R.drawable.ic_health_pass).setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					openPage(new HealthPassSubPage(mainView));
					callback.runDefaultAction();
				}
			}));
		}
		
		// Each flag is checked on its own, so any subset of rows can appear, including none at
		// all.
		if (schoolStore.isHealthHistoryEnabled()) {
			adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity()).setTitle(R.string.assessment_history).setIconImageResId(R.drawable.ic_health_history).setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					openPage(new HealthHistorySubPage(mainView));
					callback.runDefaultAction();
				}
			}));
		}
		
		if (schoolStore.isContactLogEnabled()) {
			adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity()).setTitle(R.string.location_log).setIconImageResId(R.drawable.ic_health_contact).setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					openPage(new LocationLogSubPage(mainView));
					callback.runDefaultAction();
				}
			}));
		}
		
		// Final so the anonymous listener can capture it; a null link means no testing-center row
		// is added.
		final CampusLink testingCenterLink = schoolStore.getCtTestingCenterLink();
		if (testingCenterLink != null) {
			adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity()).setTitle(R.string.testing_centers).setIconImageResId(R.drawable.ic_health_testing).setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					LinkOpener.openLink(mainView, testingCenterLink);
					callback.runDefaultAction();
				}
			}));
		}
		
		// One refresh after all rows are added; if no feature is enabled, the list is refreshed
		// with nothing added.
		adapter.notifyDataSetChanged();
	}
}
