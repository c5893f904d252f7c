/*
 * Shows a store's details as a column of UI blocks built from a StoreHomeData. initComponents
 * hands the page's block container to createLocationBlock, which appends the blocks and returns
 * the location block. The page keeps that block so kill can release it after the page itself is
 * killed. createLocationBlock is static and takes the controller and main view as arguments, so it
 * builds the same blocks into whatever container it is given.
 */
package com.jalladex.view.store;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.attendance.ServiceAttendanceSubPage;
import com.jalladex.view.attendance.StoreAttendanceSubPage;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBEmail;
import com.jalladex.view.uicomponents.uiblock.UIBLocation;
import com.jalladex.view.uicomponents.uiblock.UIBPhone;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import app.chat.AppController;

/** A store's information: description, location, phone, email, website, and the user's activity there. */
public class StoreInfoPage extends BackCloseSubPage {
	
	@NonNull private final StoreHomeData data;
	/**
	 * Null until initComponents runs; it then holds the block returned by createLocationBlock, for
	 * kill.
	 */
	@Nullable private UIBLocation locationBlock;
	
	public StoreInfoPage(@NonNull MainView mainView, @NonNull StoreHomeData data) {
		super(mainView);
		this.data = data;
	}
	
	/**
	 * Adds the store's details to the container: its description, its location block, the row opening the user's
	 * attendance summary when the store (or its campus service) keeps attendance logs, its phone, email and website.
	 */
	@NonNull
	static UIBLocation createLocationBlock(@NonNull AppController controller, @NonNull final MainView mainView, @NonNull StoreHomeData data, @NonNull UIBlocksContainer container) {
		final Store store = data.getStore();
		// The description, phone, email and website rows are added only when their text is not
		// empty; the location block is always added.
		if (!CoreUtils.isEmpty(store.description)) {
			container.addUIBlockItem(controller.getMainActivity(), UIBDescription.class).setText(store.description);
		}
		UIBLocation locationBlock = container.addUIBlockItem(controller.getMainActivity(), UIBLocation.class);
		locationBlock.setLocationInfo(controller, store.location, store.latitude, store.longitude);
		
		final CampusService service = data.getService();
		// A campus service with either kind of attendance log takes precedence: with service logs
		// the row opens the service's attendance, otherwise the store's. For example, with no
		// service and store.has_event_attendance_log true, the row shows and opens
		// StoreAttendanceSubPage for store.id.
		final boolean serviceLog = service != null && (service.has_event_attendance_log || service.has_service_provider_attendance_log);
		if (serviceLog || store.has_event_attendance_log) {
			UIBBaseRowItem.Params activityParams = new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitle(R.string.my_activity);
			activityParams.setOnClickListener(new ClickActionListener(AnalyticsEvent.STORE_MY_ACTIVITY_BUTTON) {
				@Override public void onClickImpl(View v, @NonNull ActionCallback callback) {
					// service is not null here whenever serviceLog is true, since serviceLog
					// requires it.
					mainView.openPage(serviceLog ? new ServiceAttendanceSubPage(mainView, service.id) : new StoreAttendanceSubPage(mainView, store.id));
					// The store id is passed as the action's extra even when the service page is
					// opened.
					callback.runActionWithExtra(store.id);
				}
			});
			container.addUIBlockItem(controller.getMainActivity(), activityParams);
		}
		if (!CoreUtils.isEmpty(store.phone)) {
			container.addUIBlockItem(controller.getMainActivity(), new UIBPhone.Params(controller.getMainActivity()).setPhoneNumber(store.phone));
		}
		if (!CoreUtils.isEmpty(store.email)) {
			container.addUIBlockItem(controller.getMainActivity(), new UIBEmail.Params(controller.getMainActivity()).setEmail(store.email));
		}
		if (!CoreUtils.isEmpty(store.website)) {
			container.addUIBlockItem(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitle(R.string.website)
					.setDescription(store.website)
					.setDescriptionTextLinksClickable(true));
		}
		return locationBlock;
	}
	
	@NonNull @Override public Screen getAnalyticsCurrentContext() {
		return Screen.STORE_INFO;
	}
	
	@Nullable @Override protected Integer getLogEventPageViewedExtraId() {
		return data.getStore().id;
	}
	
	@Override protected int getLayoutID() {
		return R.layout.subpage_store_info;
	}
	
	@Override protected String getTitleString() {
		return data.getTitle();
	}
	
	@Override protected void initComponents(View view) {
		UIBlocksContainer container = (UIBlocksContainer) view.findViewById(R.id.subpage_store_info_ui_block);
		locationBlock = createLocationBlock(controller, mainView, data, container);
	}
	
	/**
	 * The location block is killed after the page; locationBlock is still null if initComponents
	 * never ran.
	 */
	@Override public synchronized void kill() {
		super.kill();
		UIBLocation.kill(locationBlock);
	}
}
