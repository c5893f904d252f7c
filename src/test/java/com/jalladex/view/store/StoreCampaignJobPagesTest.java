/*
 * Opens the campus guide tab and follows its tiles into stores, campaigns and job listings,
 * checking the texts each page shows. The tiles are list rows. clickTile finds the tile's text
 * view with a depth-first search (find), climbs to the row that is a direct child of an
 * AbsListView, and fires the list's item click with that row's position and id, the same way a tap
 * on the row would. Each test waits for the expected page class before it reads the screen.
 */
package com.jalladex.view.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dub.app.fortlewis.R;
import com.jalladex.view.campaign.CampaignInfoPage;
import com.jalladex.view.campaign.CampaignListPage;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.joblisting.JobListingDetailsPage;
import com.jalladex.view.joblisting.JobListingListPage;
import com.jalladex.view.page.campusguide.CampusGuidePage;
import com.jalladex.view.page.group.StoreSettingsPage;
import com.jalladex.view.page.members.StoreMembersPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The campus guide's "Campus Life" tiles: stores, campaigns and job listings, with Alice signed in. */
@RunWith(RobolectricTestRunner.class)
public class StoreCampaignJobPagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
		// Tab 1 shows the campus guide, and each test begins only once that page is on top.
		s.mainView.selectTab(1);
		s.waitForTop(CampusGuidePage.class);
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void aStoreHomeFeaturesItsDealsAndResourcesAndOpensADeal() throws Exception {
		clickTile("Student Union");
		s.waitForTop(StoreHomePage.class);
		s.waitForText("Half-price coffee on Mondays");
		List<String> texts = s.texts();
		// All three checks go in one assertion; the texts list is the message, so a failure shows
		// what was on screen.
		assertTrue(texts.toString(), texts.contains("Deals") && texts.contains("Resources") && texts.contains("Booking a meeting room"));

		s.clickText("Free bowling night");
		s.waitForTop(DealPage.class);
		s.waitForText("Every first Friday at the Union lanes.");
	}

	@Test
	public void aJoinedGroupStoreOpensItsMembersSettingsAndInfo() throws Exception {
		clickTile("Outdoor Pursuits Club");
		s.waitForTop(StoreHomePage.class);
		s.clickText("Members");
		s.waitForTop(StoreMembersPage.class);
		s.waitForText("Alice Martinez");
		s.app.get().onBackPressed();

		// Each back press returns to the store home. Waiting for it before the next click matters
		// because clickText looks only in the current page.
		s.waitForTop(StoreHomePage.class);
		s.clickText("Settings");
		s.waitForTop(StoreSettingsPage.class);
		s.waitForText("Show my membership to others");
		s.app.get().onBackPressed();

		s.waitForTop(StoreHomePage.class);
		s.clickText("Info");
		s.waitForTop(StoreInfoPage.class);
		s.waitForText("Climbing, paddling and skiing trips.");
	}

	@Test
	public void aServiceStoreLeadsToTheUsersActivityThere() throws Exception {
		clickTile("Tutoring Center");
		s.clickText("My activity");
		s.waitForText("Calculus review");
	}

	@Test
	public void campaignsAreListedAndOneOpensWithItsLinks() throws Exception {
		clickTile("Campaigns");
		s.waitForTop(CampaignListPage.class);
		s.waitForText("Green Campus Challenge");
		s.clickText("Skyhawks Give Back");
		s.waitForTop(CampaignInfoPage.class);
		s.waitForText("A week of volunteering around Durango.");
		// The link is matched with its two trailing newlines, exactly as the text view holds it.
		assertTrue(s.texts().toString(), s.texts().contains("https://www.fortlewis.edu/giveback\n\n"));
	}

	@Test
	public void jobListingsOpenADetailsPageWithTitleTagsYearsAndJobTypes() throws Exception {
		clickTile("Job Listings");
		s.waitForTop(JobListingListPage.class);
		s.waitForText("Library Student Assistant");
		s.clickText("Campus Tour Guide");
		s.waitForTop(JobListingDetailsPage.class);
		s.waitForText("Outdoors, Public speaking");
		List<String> texts = s.texts();
		// no employer logo: the banner shows the title alone
		assertTrue(texts.toString(), texts.contains("Campus Tour Guide"));
		// Years and job types are each joined with ", " into one text, so whole joined strings are
		// matched, and "Full time" must not appear among them.
		assertTrue(texts.toString(), texts.contains("Undergraduate, second year, Undergraduate, third year"));
		assertTrue(texts.toString(), texts.contains("Part time, On campus"));
		assertFalse(texts.contains("Full time"));
	}

	/** Clicks the campus guide tile showing the text, as a tap on its list row. */
	private void clickTile(String text) throws Exception {
		// The text is awaited first so the tile exists. Otherwise find would return null and the
		// climb below would fail.
		s.waitForText(text);
		View v = find(s.top().getView(), text);
		// Climbs until the parent is the list. If no ancestor is an AbsListView, the climb reaches
		// a non-View parent and the cast throws.
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		AbsListView list = (AbsListView) v.getParent();
		// getPositionForView maps the row back to its adapter position, which can differ from its
		// child index once the list has scrolled.
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
	}

	/**
	 * Searches depth-first with children in order and returns the first TextView whose whole text
	 * equals the argument, or null. The match is exact, so "Campaigns" does not match "Campaigns
	 * near you".
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
