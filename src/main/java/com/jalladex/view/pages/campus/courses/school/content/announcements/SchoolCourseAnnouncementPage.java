/*
 * Shows one course announcement in a sub-page with back and close controls. open marks the
 * announcement read in the model's unread-content store and then opens the page. Once the view is
 * attached, refreshUIImpl fetches the announcement from the API client. On a result it renders the
 * announcement as a single UI block on the UI thread; on a null result it closes the page with the
 * HTTP code.
 */
package com.jalladex.view.pages.campus.courses.school.content.announcements;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBCourseAnnouncement;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

public class SchoolCourseAnnouncementPage extends BackCloseSubPage {
	@Nullable private final String title;
	private final int announcementId;
	
	private UIBlocksContainer contentContainer;
	
	/**
	 * The constructor is private, so every page is created through open, which always records the
	 * read state first.
	 */
	private SchoolCourseAnnouncementPage(@NonNull MainView mainView, @Nullable String title, int announcementId) {
		super(mainView);
		
		this.title = title;
		this.announcementId = announcementId;
	}

	public static void open(@NonNull MainView mainView, @Nullable String title, int announcementId) {
		// The read flag is set before the page opens, so a caller that checks
		// hasReadCourseAnnouncement right after open already sees true.
		mainView.getController().getModel().getUnreadContent().markCourseAnnouncementRead(announcementId);
		
		mainView.openPage(new SchoolCourseAnnouncementPage(mainView, title, announcementId));
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_school_course_announcement_details;
	}

	@Override
	protected String getTitleString() {
		// When CoreUtils.isEmpty reports the passed title as empty, the generic details string
		// resource is shown instead.
		return CoreUtils.isEmpty(title) ? controller.getMainActivity().getString(R.string.announcement_details) : title;
	}

	@Override
	@NonNull public Screen getAnalyticsCurrentContext() {return Screen.SCHOOL_COURSE_ANNOUNCEMENT_DETAILS;}

	@Override
	protected void initComponents(View v) {
		contentContainer = (UIBlocksContainer)v.findViewById(R.id.subpage_school_course_announcement_details_uiblock);
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onDone) {
		// The wait view stays up until the announcement is rendered; on the null branch onDone is
		// not run and the page is closed instead.
		setWaitViewVisible(true);
		
		controller.getApiClient().getSchoolCourseAnnouncement(announcementId, new GetRequestCallBack<SchoolCourseAnnouncement>() {
			@Override protected void requestResult(@Nullable final SchoolCourseAnnouncement announcement, final int httpResponseCode, final String responseErrMsg) {
				// A null announcement closes the page with the response code rather than leaving
				// an empty container on screen.
				if (announcement == null) {
					closeSubPageWithHttpErrorCode(httpResponseCode);
				} else {
					// Rendering, hiding the wait view and signalling completion are posted to the
					// UI thread because they touch views.
					controller.getMainActivity().runOnUiThread(new Runnable() { @Override public void run() {
						showAnnouncement(announcement);
						
						setWaitViewVisible(false);
						
						onDone.run();
					}});
				}
			}
		});
	}

	private void showAnnouncement(@NonNull SchoolCourseAnnouncement announcement) {
		// The container is cleared first so that a repeated refresh replaces the block instead of
		// adding a second one.
		contentContainer.clearContent();
		contentContainer.addUIBlockItem(controller.getMainActivity(), AbstractUIBCourseAnnouncement.createUIBPFromSchoolCourseAnnouncement(controller.getMainActivity(), announcement));
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		// Content is loaded as soon as the page's view is attached.
		refreshUI();
	}

}
