/*
 * Starts the server and the app with no session before each test, waits until the welcome page has
 * bound its buttons, and stops both after. The tests cover getting started with a school and a
 * persona, logging in, a wrong password, switching campus after a login from the welcome, stepping
 * through onboarding, and the hidden reviewer login. Private helpers read the top page from the
 * main view, wait for a page class, lay the page out at 1080 by 1920, find and click views by
 * their text, and collect texts. Nearly every step waits through AppRunner.waitFor, because pages
 * and server answers arrive asynchronously.
 */
package com.jalladex.view.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.stubserver.StubServer;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.onboarding.OnboardingCompletedPage;
import com.jalladex.view.onboarding.OnboardingPage;
import com.jalladex.view.subpage.mine.ProfilePage;
import com.jalladex.view.subpages.EditProfilePage;
import com.jalladex.view.subpages.SchoolPersonaPage;
import com.jalladex.view.subpages.SchoolSelectionPage;
import com.jalladex.view.subpages.TermsAcceptancePage;
import com.jalladex.view.subpages.home.HomeTabPage;
import com.jalladex.view.subpages.login.blocking.BlockingPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The start of the app for a user with no session: welcome, school, persona, login, terms and onboarding. */
@RunWith(RobolectricTestRunner.class)
public class WelcomePagesTest {

	/**
	 * Server and activity controller are created in setUp and released in tearDown; mainView is
	 * the host that every helper reads the top page from.
	 */
	private StubServer server;
	private ActivityController<MainActivity> app;
	private MainView mainView;

	@Before
	public void setUp() throws Exception {
		server = AppRunner.startServer();
		app = AppRunner.startApp(null);
		mainView = app.get().getActivityHost().getMainView();
		waitForTop(WelcomePage.class);
		// the welcome waits for the client of the app's configuration, then binds its buttons
		AppRunner.waitFor(() -> top().getView().findViewById(R.id.subpage_welcome_home_login_button).hasOnClickListeners());
	}

	@After
	public void tearDown() {
		// The activity goes through pause, stop and destroy in that order before the server is
		// stopped.
		app.pause().stop().destroy();
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void aNewUserChoosesSchoolAndPersonaLogsInAcceptsTheTermsAndReachesTheTabs() throws Exception {
		// Picks the school and persona by their visible texts through the get-started pages.
		choose("Fort Lewis College Online", "Online student");

		// the persona requires a login: the blocking page is all that is left
		waitForTop(BlockingPage.class);
		// Only one page is left on the page manager's stack, so going back cannot return to the
		// welcome pages.
		assertEquals(1, mainView.getPageManager().getPages().size());
		// The persona chosen before the login is already saved in the settings.
		assertEquals("Online student", mainView.getController().getSettings().getSelectedSchoolPersona().name);
		logIn("carol.begay@fortlewis.edu", "carol-pass-2026");

		waitForTop(TermsAcceptancePage.class);
		AppRunner.waitFor(() -> texts().toString().contains("respect the other members"));
		click(R.id.subpage_terms_of_use_acceptance_prompt_accept_button);
		// The test waits for any page other than the terms, since which page comes next is not
		// fixed here.
		AppRunner.waitFor(() -> !(top() instanceof TermsAcceptancePage));

		// Once the terms are accepted, the home tab is selected and the session holds the
		// logged-in user.
		assertTrue(mainView.findViewById(R.id.main_view_bottom_tab_home).isSelected());
		assertEquals(2, mainView.getController().getSessionManager().getCurrentUser().school_id);

		// the online college locks the persona: the profile does not offer to change it
		mainView.findViewById(R.id.main_view_bottom_tab_profile).performClick();
		waitForTop(ProfilePage.class);
		clickText("Edit profile");
		waitForTop(EditProfilePage.class);
		AppRunner.waitFor(() -> texts().contains("Carol"));
		assertEquals(View.GONE, top().getView().findViewById(R.id.subpage_user_profile_edit_school_persona_container).getVisibility());
	}

	@Test
	public void aWrongPasswordIsToldAndKeepsTheLoginOpenWithTheChosenPersona() throws Exception {
		choose("Fort Lewis College Online", "Online instructor");
		waitForTop(BlockingPage.class);
		logIn("carol.begay@fortlewis.edu", "not-her-password");

		TextView error = top().getView().findViewById(R.id.subpage_login_blocking_error_textview);
		// Waiting for the login button to be enabled again lets the failed request finish before
		// the message and the session are checked.
		AppRunner.waitFor(() -> error.getVisibility() == View.VISIBLE && top().getView().findViewById(R.id.subpage_login_blocking_login_button).isEnabled());
		assertEquals("Wrong email or password.", error.getText().toString());
		assertTrue(top() instanceof BlockingPage);
		// A failed login leaves no current user in the session manager.
		assertEquals(null, mainView.getController().getSessionManager().getCurrentUser());

		// the next login still sends the persona chosen on the welcome (Carol's was Online student)
		logIn("carol.begay@fortlewis.edu", "carol-pass-2026");
		AppRunner.waitFor(() -> mainView.getController().getSessionManager().getCurrentUser() != null);
		assertEquals(4, mainView.getController().getSessionManager().getCurrentUser().school_persona_id);
	}

	@Test
	public void aUserSignedInFromTheWelcomeSwitchesCampus() throws Exception {
		click(R.id.subpage_welcome_home_login_button);
		waitForTop(BlockingPage.class);
		logIn("alice.martinez@fortlewis.edu", "alice-pass-2026");

		// the campus choice opens over the tabs once the session is connected
		waitForTop(SchoolSelectionPage.class);
		// The home tab is already selected under the campus choice, which opens on top of it.
		assertTrue(mainView.findViewById(R.id.main_view_bottom_tab_home).isSelected());
		clickText("Fort Lewis College Online");
		click(R.id.subpage_user_school_selection_next_button);
		waitForTop(SchoolPersonaPage.class);
		clickText("Online student");
		// The done button sends the new school and persona to the server.
		click(R.id.subpage_user_school_persona_selection_done_button);

		// the session's user is the server's answer
		AppRunner.waitFor(() -> mainView.getController().getSessionManager().getCurrentUser().school_id == 2);
		assertEquals(3, mainView.getController().getSessionManager().getCurrentUser().school_persona_id);
	}

	@Test
	public void onboardingRunsStepByStepToItsEndAndIsNotShownAgain() throws Exception {
		click(R.id.subpage_welcome_home_login_button);
		waitForTop(BlockingPage.class);
		logIn("carol.begay@fortlewis.edu", "carol-pass-2026");
		waitForTop(TermsAcceptancePage.class);
		click(R.id.subpage_terms_of_use_acceptance_prompt_accept_button);

		// profile picture, favorites, safety summary, health pass, exposure notification, then the end
		List<String> titles = new ArrayList<>();
		// Each round waits for an onboarding page whose title is not yet recorded, and records it.
		// Unless the completed page has been reached, it then taps the action button and waits for
		// the title to change.
		while (!(top() instanceof OnboardingCompletedPage)) {
			AppRunner.waitFor(() -> top() instanceof OnboardingPage && !titles.contains(title()));
			titles.add(title());
			if (!(top() instanceof OnboardingCompletedPage)) {
				click(R.id.subpage_onboarding_feature_display_action_button);
				AppRunner.waitFor(() -> !titles.get(titles.size() - 1).equals(title()));
			}
		}
		// The recorded titles must match this list exactly, order included.
		assertEquals("[Add a profile picture, Pick your favorites, Stay safe on campus, Your campus pass, Exposure notifications]",
				titles.toString());
		// This tap leaves the completed page, which the loop never taps.
		click(R.id.subpage_onboarding_feature_display_action_button);
		// signed in from the welcome: the campus choice is left under the terms and the onboarding, the tabs under it
		waitForTop(SchoolSelectionPage.class);
		// Back leaves the campus choice for the home tab under it.
		app.get().onBackPressed();
		waitForTop(HomeTabPage.class);
		assertTrue(mainView.findViewById(R.id.main_view_bottom_tab_home).isSelected());

		// Asking for the onboarding again must not show it, since it was completed for this user.
		OnboardingPage.showOnboardingIfNeeded(mainView, false);
		AppRunner.waitFor(() -> true);
		assertFalse(top() instanceof OnboardingPage);
		assertNotNull(mainView.getController().getSessionManager().getCurrentUser());
	}

	@Test
	public void theGhostLoginSignsTheReviewerIn() throws Exception {
		View ghost = top().getView().findViewById(R.id.subpage_welcome_home_reviewer_ghost_login_button);
		// Four taps on the hidden button open the input dialog.
		for (int i = 0; i < 4; i++) {
			ghost.performClick();
		}
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_input)).setText("fortlewis-review");
		// OK submits the code typed into the dialog; the home tab being selected then marks the
		// login as done.
		dialog.findViewById(R.id.dialog_ok_button).performClick();

		AppRunner.waitFor(() -> mainView.findViewById(R.id.main_view_bottom_tab_home).isSelected());
		assertEquals(4, mainView.getController().getSessionManager().getCurrentUser().id);
	}

	// ████████████████████████████████████████████████████████████████████████████████████████████████

	private PageHost top() {
		// May be null before any page is shown; waitForTop's error message checks for that.
		return mainView.getCurrentPage();
	}

	/**
	 * The page must be of the class and also have a view, because every helper reads the top
	 * page's view.
	 */
	private void waitForTop(Class<? extends PageHost> pageClass) throws Exception {
		try {
			AppRunner.waitFor(() -> pageClass.isInstance(top()) && top().getView() != null);
		} catch (AssertionError e) {
			// On timeout the error lists the page stack and, when the top page has a view, its
			// texts, so a failure shows where the flow stopped.
			throw new AssertionError("waiting for " + pageClass.getSimpleName() + ", pages: " + mainView.getPageManager().getPages()
					+ (top() == null || top().getView() == null ? "" : ", top shows " + texts()), e);
		}
	}

	/** Get started: the school, then the persona. */
	private void choose(String school, String persona) throws Exception {
		click(R.id.subpage_welcome_home_get_started_button);
		waitForTop(WelcomeSchoolSelectionPage.class);
		clickText(school);
		View next = top().getView().findViewById(R.id.subpage_welcome_school_selection_next_button);
		// The next button may not be enabled right after the school click, so the test waits for
		// it before clicking.
		AppRunner.waitFor(next::isEnabled);
		next.performClick();
		waitForTop(SchoolPersonaSelectionPage.class);
		clickText(persona);
		click(R.id.subpage_welcome_school_persona_selection_next_button);
	}

	private String title() {
		TextView title = top().getView().findViewById(R.id.subpage_onboarding_feature_display_title);
		// Returns an empty string when the page has no title view, so the title comparisons in the
		// onboarding loop do not throw.
		return title == null ? "" : title.getText().toString();
	}

	private void click(int viewId) {
		top().getView().findViewById(viewId).performClick();
	}

	/**
	 * Fills both fields of the login page on top and taps its login button, without waiting for
	 * the answer.
	 */
	private void logIn(String email, String password) {
		View page = top().getView();
		((EditText) page.findViewById(R.id.subpage_login_blocking_email_edittext)).setText(email);
		((EditText) page.findViewById(R.id.subpage_login_blocking_password_edittext)).setText(password);
		page.findViewById(R.id.subpage_login_blocking_login_button).performClick();
	}

	/** Clicks the row showing the text: the nearest view that listens to clicks. */
	private void clickText(String text) throws Exception {
		// A one-element array lets the lambda hand the found view out, since a lambda cannot
		// assign a local variable.
		View[] found = new View[1];
		AppRunner.waitFor(() -> (found[0] = find(layOut(top().getView()), text)) != null);
		View v = found[0];
		// Climbs the parents until one has a click listener, because the matching text view may
		// not have one itself.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * Texts of every TextView on the top page, including empty and hidden ones, in depth-first
	 * order.
	 */
	private List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(layOut(top().getView()), texts);
		return texts;
	}

	private static View layOut(View root) {
		// Exact 1080 by 1920 measuring and layout make list views create their child views before
		// the page is searched.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		return root;
	}

	/**
	 * Depth-first search that returns the first TextView whose whole text equals the given one.
	 * Unlike UIBlocksTestApp.find, it ignores visibility.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View v, List<String> texts) {
		// Every TextView is added, even an empty one, so texts().contains works on full texts
		// only.
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
