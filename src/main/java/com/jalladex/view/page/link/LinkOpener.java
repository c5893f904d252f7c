/*
 * Turns a campus link into an action by its type: in-app links go to openInAppLink, YouTube links
 * open a full-screen player on the video id, external app links launch the installed app or else
 * open its fallback URL, and every other link opens its URL in the external browser. openInAppLink
 * tests the internal URL kinds in a fixed order and acts on the first that matches, opening a
 * page, starting a check-in, a QR scan or a request; kinds that need an id are skipped when the
 * link has none.
 */
package com.jalladex.view.page.link;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.chat.AttendanceManager.AttendanceSource;

import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusLink.CampusLinkAppInternalURLS;
import com.jalladex.studentlifemobileapi.resource.CampusLink.CampusLinkType;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campaign.CampaignInfoPage;
import com.jalladex.view.campaign.CampaignListPage;
import com.jalladex.view.campus.AdvisorsPage;
import com.jalladex.view.campus.CampusServicesPage;
import com.jalladex.view.campus.ServicePage;
import com.jalladex.view.campus.poi.CampusToursPage;
import com.jalladex.view.campus.userevent.calendar.term.TermListPage;
import com.jalladex.view.campus2.CampusPoiBuilder;
import com.jalladex.view.campus2.DiningHomePage;
import com.jalladex.view.campus2.MapPage;
import com.jalladex.view.integration.IntegrationConfigPage;
import com.jalladex.view.myevents.listing.DueDatesPage;
import com.jalladex.view.page.enrollment.EnrollmentHomePage;
import com.jalladex.view.page.health.HealthPassSubPage;
import com.jalladex.view.page.resources.ResourcePage;
import com.jalladex.view.page.social.wall.ChannelWallPage;
import com.jalladex.view.page.subpage.YoutubeFullScreenSubPage;
import com.jalladex.view.joblisting.JobListingListPage;
import com.jalladex.view.store.StoreHomePage;
import com.jalladex.view.subpage.mine.FinancesPage;
import com.jalladex.view.subpage.mine.FriendsPage;
import com.jalladex.view.subpage.mine.GradesPage;
import com.jalladex.view.subpage.mine.GroupsPage;

/**
 * Opens a campus link: a link to one of the app's pages opens that page, a YouTube link the video page, an
 * external app link that app (or its web fallback), any other link the browser.
 */
public final class LinkOpener {
	
	/**
	 * Only static methods; no instances are made.
	 */
	private LinkOpener() {
	}
	
	public static void openLink(@NonNull MainView mainView, @Nullable CampusLink link) {
		// A null link does nothing.
		if (link == null) {
			return;
		}
		AppController controller = mainView.getController();
		
		if (CampusLinkType.TYPE_APP_INTERNAL.isType(link.link_type)) {
			openInAppLink(mainView, link);
			
		} else if (CampusLinkType.TYPE_YOUTUBE_VIDEO.isType(link.link_type)) {
			mainView.openPage(new YoutubeFullScreenSubPage(mainView, getYoutubeVideoId(link.link_url)) {
				@Override
				protected void onYoutubeFullScreenPlayerPageClosed() {
					// nothing to resume: the video was opened from a link
				}
			});
			
		} else if (CampusLinkType.isType(link.link_type, CampusLinkType.TYPE_AND_APP, CampusLinkType.TYPE_APP_EXTERNAL)
				&& link.getExternalAppData() != null) {
			// The first value is the package to launch; the second is the URL opened when
			// getLaunchIntentForPackage finds no launchable app for it. Without external app data,
			// an app link falls through to the browser with link_url.
			NonNullPair<String, String> appData = link.getExternalAppData();
			Intent launch = controller.getMainActivity().getPackageManager().getLaunchIntentForPackage(appData.getFirst());
			if (launch != null) {
				controller.getMainActivity().startActivity(launch);
			} else {
				controller.openUrlInExternalBrowser(appData.getSecond());
			}
			
		} else {
			// Any other type, unknown ones included, opens link_url in the external browser.
			controller.openUrlInExternalBrowser(link.link_url);
		}
	}
	
	private static void openInAppLink(@NonNull final MainView mainView, @NonNull CampusLink link) {
		// The id from the link params, or null; when a kind that needs it matches but it is null,
		// the chain goes on testing the later kinds.
		Integer id = link.getIdFromLinkParams();
		
		// Only the first matching kind acts, so the order of tests decides for a link that could
		// match more than one.
		if (CampusLinkAppInternalURLS.CAMPUS_SERVICE_LIST.matches(link)) {
			mainView.openPage(new CampusServicesPage(mainView, link.getCategoryIdListFromLinkParams(), link.getXCategoryIdListFromLinkParams()));
		} else if ((CampusLinkAppInternalURLS.CAMPUS_SERVICE.matches(link) || CampusLinkAppInternalURLS.CAMPUS_SECURITY_SERVICE.matches(link)) && id != null) {
			mainView.openPage(new ServicePage(mainView, id));
		} else if (CampusLinkAppInternalURLS.CAMPUS_POI_LIST_DINING.matches(link)) {
			mainView.openPage(new DiningHomePage(mainView));
		} else if (CampusLinkAppInternalURLS.CAMPUS_POI_LIST.matches(link)) {
			// With an id the map opens on that point of interest, without one on a plain builder.
			mainView.openPage(new MapPage(mainView, id == null ? new CampusPoiBuilder() : new CampusPoiBuilder().withPoiId(id)));
		} else if (CampusLinkAppInternalURLS.CAMPUS_TOUR_LIST.matches(link)) {
			mainView.openPage(new CampusToursPage(mainView));
		} else if (CampusLinkAppInternalURLS.ADVISORS_LIST.matches(link)) {
			mainView.openPage(new AdvisorsPage(mainView));
		} else if (CampusLinkAppInternalURLS.VIEW_RESOURCE.matches(link) && id != null) {
			mainView.openPage(new ResourcePage(mainView, id));
		} else if (CampusLinkAppInternalURLS.STORE.matches(link) && id != null) {
			mainView.openPage(new StoreHomePage(mainView, id));
		} else if (CampusLinkAppInternalURLS.SCHOOL_CAMPAIGN.matches(link) && id != null) {
			mainView.openPage(new CampaignInfoPage(mainView, id));
		} else if (CampusLinkAppInternalURLS.CAMPAIGNS.matches(link)) {
			mainView.openPage(new CampaignListPage(mainView));
		} else if (CampusLinkAppInternalURLS.JOBS.matches(link)) {
			mainView.openPage(new JobListingListPage(mainView));
		} else if (CampusLinkAppInternalURLS.START_FORM_RESPONSE.matches(link) && id != null) {
			// The form is opened by the id as a string.
			com.jalladex.view.formresponse.SubPageHost.openForm(mainView, String.valueOf(id));
		} else if (CampusLinkAppInternalURLS.CHECK_IN_CAMPUS_EVENT.matches(link)) {
			// The three check-in kinds differ only in the attendance source; each passes the
			// link's verification data to checkInSync.
			mainView.getController().getAttendanceManager().checkInSync(AttendanceSource.CAMPUS_EVENT, link.getAttendVerificationData());
		} else if (CampusLinkAppInternalURLS.CHECK_IN_USER_EVENT.matches(link)) {
			mainView.getController().getAttendanceManager().checkInSync(AttendanceSource.USER_EVENT, link.getAttendVerificationData());
		} else if (CampusLinkAppInternalURLS.CHECK_IN_SERVICE_PROVIDER.matches(link)) {
			mainView.getController().getAttendanceManager().checkInSync(AttendanceSource.CAMPUS_SERVICE_PROVIDER, link.getAttendVerificationData());
		} else if (CampusLinkAppInternalURLS.CAMERA_QR.matches(link)) {
			mainView.getActivity().startQrScan();
		} else if (CampusLinkAppInternalURLS.ACADEMIC_CALENDARS_LIST.matches(link)) {
			TermListPage.open(mainView);
		} else if (CampusLinkAppInternalURLS.UPCOMING_EVENTS.matches(link)) {
			mainView.openPage(new DueDatesPage(mainView));
		} else if (CampusLinkAppInternalURLS.GRADES.matches(link)) {
			mainView.openPage(new GradesPage(mainView));
		} else if (CampusLinkAppInternalURLS.FRIENDS.matches(link)) {
			mainView.openPage(new FriendsPage(mainView));
		} else if (CampusLinkAppInternalURLS.GROUPS.matches(link)) {
			mainView.openPage(new GroupsPage(mainView));
		} else if (CampusLinkAppInternalURLS.FINANCES.matches(link)) {
			mainView.openPage(new FinancesPage(mainView));
		} else if (CampusLinkAppInternalURLS.OPEN_HEALTH_PASS.matches(link)) {
			mainView.openPage(new HealthPassSubPage(mainView));
		} else if (CampusLinkAppInternalURLS.INT_NATIVE_ENROLLMENT.matches(link)) {
			EnrollmentHomePage.open(mainView);
		} else if (CampusLinkAppInternalURLS.INTEGRATION.matches(link) && id != null) {
			// Opens the config page of the first academic account whose integration id equals the
			// link's and that has integration data; if none does, nothing opens.
			for (IntegrationManager manager : mainView.getActivity().getService().getAcademicAccountManager().getAccounts()) {
				if (manager.getIntegrationId() == id && manager.getIntegrationData() != null) {
					mainView.openPage(new IntegrationConfigPage(mainView, manager, manager.getIntegrationData()));
					return;
				}
			}
		} else if (CampusLinkAppInternalURLS.VIEW_COMMUNITY_CHANNEL.matches(link) && id != null) {
			// The channel is fetched first; a failed fetch shows the HTTP error instead of opening
			// the wall.
			mainView.getApi().getChannel(null, id, new GetRequestCallBack<Channel>() {
				@Override
				protected void requestResult(@Nullable Channel channel, int httpCode, String message) {
					if (channel == null) {
						mainView.getController().showHttpErrorMessage(httpCode);
					} else {
						mainView.openPage(new ChannelWallPage(mainView, channel));
					}
				}
			});
		}
	}
	
	/** The video id of a YouTube link (https://www.youtube.com/watch?v=ID or https://youtu.be/ID), or the link itself. */
	@NonNull
	private static String getYoutubeVideoId(@NonNull String url) {
		// The first step strips everything up to a v= parameter, the second everything up to
		// youtu.be/, and the id ends at the first &: "watch?v=abc&t=5" gives "abc&t=5" and then
		// "abc". A string matching neither pattern and holding no & comes back whole.
		String id = url.replaceAll("^.*[?&]v=", "").replaceAll("^.*youtu\\.be/", "");
		int end = id.indexOf('&');
		return end < 0 ? id : id.substring(0, end);
	}
}
