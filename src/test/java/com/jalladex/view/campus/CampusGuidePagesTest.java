/*
 * Exercises the campus tab's guide and the pages its tiles open, in a Robolectric app signed in
 * against a stub server through AcademicSession. Each test finds rows by their visible text,
 * clicks them, and then checks the page on top, its texts, the markers and route lines on its map,
 * or the URI of the activity started last. It uses local view-tree searches: clickRow climbs from
 * a text view to the list item or clickable view holding it, and findClickable counts views with
 * click listeners in tree order. setUp selects the campus tab and waits for the guide, so every
 * test starts there.
 */
package com.jalladex.view.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dub.app.fortlewis.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.service.filter.CalendarFilter;
import com.jalladex.view.campus.poi.CampusToursPage;
import com.jalladex.view.campus2.DiningHomePage;
import com.jalladex.view.campus2.MapPage;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.help.HelpHomePage;
import com.jalladex.view.page.campusguide.CampusGuidePage;
import com.jalladex.view.page.health.HealthPassSubPage;
import com.jalladex.view.page.resources.ResourcePage;
import com.jalladex.view.page.social.wall.ChannelWallPage;
import com.jalladex.view.page.subpage.FullImageSubPage;
import com.jalladex.view.page.subpage.YoutubeFullScreenSubPage;
import com.jalladex.view.subpage.mine.ProfilePage;
import com.jalladex.view.subpages.TermsPage;
import com.jalladex.view.uicomponents.tabview.REViewPagerWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The campus tab's guide and the pages its tiles open, with Alice signed in on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CampusGuidePagesTest {

	/**
	 * A fresh session is created before each test and stopped after it, so tests share no state.
	 */
	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
		// Index 1 is the campus tab; the wait makes sure the guide is on top before any test
		// clicks.
		s.mainView.selectTab(1);
		s.waitForTop(CampusGuidePage.class);
	}

	@After
	public void tearDown() {
		s.stop();
	}

	/** The map of the page on top, once its fragment handed it over. */
	private GoogleMap map(int fragmentId) throws Exception {
		// A one-element array lets the callback hand the map out of the lambda.
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) s.app.get().getSupportFragmentManager().findFragmentById(fragmentId)).getMapAsync(m -> map[0] = m);
		// getMapAsync delivers the map later, so the method waits until the callback has stored
		// it.
		AppRunner.waitFor(() -> map[0] != null);
		return map[0];
	}

	private String nextBrowsedUrl() {
		Intent intent = shadowOf(s.app.get()).getNextStartedActivity();
		// Returns null when no activity was started since the last call; otherwise it returns the
		// data URI of the intent, such as a browsed link or a mailto address.
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void theGuideShowsItsCategoriesAndTilesInRankOrder() throws Exception {
		s.waitForText("Campus Tours");
		// Joining all texts with "|" lets indexOf compare the screen positions of two labels in
		// one string.
		String texts = String.join("|", s.texts());
		assertTrue(texts, texts.indexOf("Services") < texts.indexOf("Campus Directory"));
		assertTrue(texts, texts.indexOf("Advisors") < texts.indexOf("Getting Around"));
		assertTrue(texts, texts.indexOf("Campus Map") < texts.indexOf("Links"));
	}

	@Test
	public void searchFindsAcrossTheGuideOpensAResultAndShowsTheEmptyState() throws Exception {
		s.click(R.id.component_header_search_button);
		s.waitForText("Search");
		// A query that matches nothing must bring up the empty state before a real query is typed.
		s.type(R.id.component_search_bar_search_edittext, "zzqx");
		s.waitForText("No results");
		s.type(R.id.component_search_bar_search_edittext, "library");
		s.waitForText("Library Research Guide");
		clickRow("Reed Library");
		s.waitForTop(MapPage.class);
		s.waitForText("Reed Library");
		// The result opens a map page that shows a single marker for the chosen place.
		assertEquals(1, map(R.id.subpage_poi_list_map_fragment).getMarkers().size());
	}

	@Test
	public void aTourShowsItsStopsInOrderOnTheMapWithTheirRouteAndDetails() throws Exception {
		clickRow("Campus Tours");
		s.waitForTop(CampusToursPage.class);
		clickRow("Campus Highlights");
		s.waitForText("Berndt Hall");
		String texts = String.join("|", s.texts());
		assertTrue(texts, texts.indexOf("Reed Library") < texts.indexOf("Student Union"));
		GoogleMap map = map(R.id.subpage_campus_poi_map_fragment);
		// Markers and route lines arrive asynchronously, so the test waits for all three stops and
		// at least one line.
		AppRunner.waitFor(() -> map.getMarkers().size() == 3 && !map.getPolylines().isEmpty());
		assertEquals("Reed Library", map.getMarkers().get(0).getTitle());
		// the walking route came from the directions service: its steps lie between the stops
		assertTrue(map.getPolylines().get(0).getPoints().size() > 2);
		// it goes from stop to stop by rank, as the markers do, not in the order the server gave them
		List<LatLng> first = map.getPolylines().get(0).getPoints();
		// The first line starts at the first marker and the last line ends at the third marker,
		// which proves the route follows the markers' order.
		List<LatLng> last = map.getPolylines().get(map.getPolylines().size() - 1).getPoints();
		assertEquals(map.getMarkers().get(0).getPosition(), first.get(0));
		assertEquals(map.getMarkers().get(2).getPosition(), last.get(last.size() - 1));

		s.top().getView().findViewById(R.id.component_campus_poi_info_button).performClick();
		s.waitForText("Study rooms can be booked at the front desk.");
	}

	@Test
	public void diningPlacesAreFilteredByDietAndShowTheirDietaryNotes() throws Exception {
		clickRow("Dining");
		s.waitForTop(DiningHomePage.class);
		s.waitForText("Skyhawk Coffee");
		assertFalse(s.texts().contains("Reed Library"));
		// The dining list shows two places on its map; after the diet filter is applied, one is
		// left.
		assertEquals(2, map(R.id.subpage_poi_list_map_fragment).getMarkers().size());

		s.click(R.id.subpage_poi_list_filter_button);
		s.waitForDialog("Vegetarian");
		s.clickDialogText("Vegetarian");
		// The filter applies asynchronously, so the test waits until the dropped place's row
		// disappears.
		AppRunner.waitFor(() -> !s.texts().contains("Skyhawk Coffee"));
		assertEquals(1, map(R.id.subpage_poi_list_map_fragment).getMarkers().size());

		s.top().getView().findViewById(R.id.component_campus_poi_info_button).performClick();
		s.waitForText("Vegetarian and vegan dishes every day. Gluten-free options at the grill.");
	}

	@Test
	public void theDirectoryListsTheCampusServicesAndAServiceShowsItsOwnDetails() throws Exception {
		clickRow("Campus Directory");
		s.waitForTop(CampusServicesPage.class);
		s.waitForText("Tutoring Center");
		// a search finds the text inside a service's name
		s.type(R.id.component_search_bar_search_edittext, "writ");
		// The typed fragment matches inside a name, so the list narrows until the other service's
		// row is gone.
		AppRunner.waitFor(() -> !s.texts().contains("Tutoring Center"));
		clickRow("Writing Center");
		s.waitForTop(ServicePage.class);
		// a service without a store or a group: its own description and contacts, no other store's events or resources
		s.waitForText("Free help with any writing assignment.");
		List<String> texts = s.texts();
		// The service page must show its own phone, email and web address and no other store's
		// events or resources.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("970-247-7000", "writing@fortlewis.edu", "https://www.fortlewis.edu")));
		assertFalse(texts.toString(), texts.contains("Career Expo") || texts.contains("Library Research Guide"));
	}

	@Test
	public void theCampusMapsInfoButtonOpensABuildingsDetails() throws Exception {
		clickRow("Campus Map");
		s.waitForTop(MapPage.class);
		s.waitForText("Berndt Hall");
		s.top().getView().findViewById(R.id.component_campus_poi_info_button).performClick();
		s.waitForText("Science labs and lecture halls.");
	}

	@Test
	public void advisorsOfTheCourseCalendarsAreListedAndContacted() throws Exception {
		// The advisors come from the course calendars, so the test waits until the schedule holds
		// at least one before opening the tile.
		AppRunner.waitFor(() -> !s.app.get().getActivityHost().getScheduleManager().getQueries().getCalendars(new CalendarFilter().setCoursesOnly(true)).isEmpty());
		clickRow("Advisors");
		s.waitForTop(AdvisorsPage.class);
		s.waitForText("Dana Whitfield");
		clickRow("Dana Whitfield");
		s.waitForDialog("Phone");
		s.clickDialogText("Email");
		// Choosing Email in the contact dialog starts an activity whose data is a mailto URI.
		assertEquals("mailto:dwhitfield@fortlewis.edu", nextBrowsedUrl());
	}

	@Test
	public void linksOpenTheResourceTheBrowserAndTheVideo() throws Exception {
		clickRow("Library Research Guide");
		s.waitForTop(ResourcePage.class);
		s.waitForText("How to find and cite sources for your papers.");
		s.top().closeSubPage();
		s.waitForTop(CampusGuidePage.class);

		clickRow("Fort Lewis College Website");
		// A web link starts an outside activity instead of pushing a page, so only the started
		// intent's URI is checked.
		assertEquals("https://www.fortlewis.edu", nextBrowsedUrl());

		clickRow("Welcome Video");
		s.waitForTop(YoutubeFullScreenSubPage.class);
	}

	@Test
	public void aTourStopOpensItsVideoAndItsPictureFullScreen() throws Exception {
		clickRow("Campus Tours");
		clickRow("Campus Highlights");
		s.waitForText("Berndt Hall");
		s.top().getView().findViewById(R.id.component_campus_poi_info_button).performClick();
		s.waitForText("The library, open late during finals.");
		// the stop's details came from the server (its floors list is set up): its video and picture, each once
		AppRunner.waitFor(() -> ((ListView) s.top().getView().findViewById(R.id.subpage_campus_poi_floors_listview)).getAdapter() != null);
		REViewPagerWrapper pager = s.top().getView().findViewById(R.id.subpage_campus_poi_tour_header_viewpager);
		// Two pages in the pager: one picture and one video, each shown once.
		assertEquals(2, pager.getPageCount());
		// the picture, then the video's thumbnail
		findClickable(pager, 1).performClick();
		s.waitForTop(FullImageSubPage.class).closeSubPage();
		s.waitForText("The library, open late during finals.");
		findClickable(pager, 0).performClick();
		s.waitForTop(YoutubeFullScreenSubPage.class);
		// back closes the video
		s.app.get().onBackPressed();
		s.waitForText("The library, open late during finals.");
	}

	@Test
	public void linksOpenTheNewsChannelTheCampusPassAndTheSafetyService() throws Exception {
		clickRow("Skyhawk News");
		s.waitForTop(ChannelWallPage.class);
		s.waitForText("News item 1");
		// Back after each link returns to the guide, so the next row can be found.
		s.app.get().onBackPressed();

		clickRow("Campus Pass");
		s.waitForTop(HealthPassSubPage.class);
		s.waitForText("Campus access granted");
		s.app.get().onBackPressed();

		clickRow("Campus Safety");
		s.waitForTop(ServicePage.class);
		s.waitForText("Campus Police");
	}

	@Test
	public void theSettingsOpenTheHelpCenterAndTheTermsOfUse() throws Exception {
		s.app.get().findViewById(R.id.main_view_bottom_tab_profile).performClick();
		s.waitForTop(ProfilePage.class);
		s.click(R.id.component_header_settings_button);
		s.clickText("Help");
		s.waitForTop(HelpHomePage.class);
		s.waitForText("Other questions? Contact support");
		s.clickText("Open the Help Center");
		// the help center and the support request of the school's app config
		assertEquals("https://www.fortlewis.edu/app-help", nextBrowsedUrl());
		TextView contact = s.top().getView().findViewById(R.id.subpage_help_home_other_questions_body_text);
		((Spanned) contact.getText()).getSpans(0, contact.length(), ClickableSpan.class)[0].onClick(contact);
		String request = nextBrowsedUrl();
		// The request URL carries the signed-in user's email, followed at the end by the session
		// school's name and id.
		assertTrue(request, request.startsWith("https://www.fortlewis.edu/app-help/request?request_type=app_technical_support&email=alice"));
		// the session's school names the user's school
		assertTrue(request, request.endsWith("&school_name=Fort+Lewis+College&school_id=1"));
		s.app.get().onBackPressed();

		s.clickText("Terms of use");
		s.waitForTop(TermsPage.class);
		// The terms text loads later, so the test waits until it appears among the joined texts.
		AppRunner.waitFor(() -> String.join("|", s.texts()).contains("Fort Lewis College app terms of use."));
	}

	/** Clicks the list row (or else the clickable view) that shows the text. */
	private void clickRow(String text) throws Exception {
		// The wait guarantees that find below returns a view, so the climb never starts from null.
		s.waitForText(text);
		View v = find(s.top().getView(), text);
		// The climb stops at the first view that either sits directly in a list or has a click
		// listener.
		while (!(v.getParent() instanceof AbsListView) && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		// A list child gets performItemClick with its own position and id even if it also has a
		// listener, because list rows answer through the list's item listener.
		if (v.getParent() instanceof AbsListView) {
			AbsListView list = (AbsListView) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
	}

	/**
	 * Depth-first search that returns the first TextView whose full text equals the given text.
	 * Unlike the session's own search, it does not skip hidden views.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof check in the loop condition means a plain view has no children to search.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The n-th (from 0) view under the root that listens to clicks. */
	private static View findClickable(View root, int n) {
		// Throws if fewer than n + 1 clickable views exist under the root.
		List<View> found = new ArrayList<>();
		collectClickable(root, found);
		return found.get(n);
	}

	private static void collectClickable(View v, List<View> found) {
		// A parent is added before its children, so outer clickable views come first in the count.
		if (v.hasOnClickListeners()) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectClickable(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}
}
