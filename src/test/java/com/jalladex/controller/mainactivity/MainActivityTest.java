/*
 * Starts the whole app against a replacement server and follows what MainActivity shows as the
 * sign-in state changes and deep links arrive. Each test starts the activity through AppRunner and
 * keeps its controller in app, so tearDown can take it through pause, stop and destroy. Changes
 * that the service reports later are awaited on the main looper.
 */
package com.jalladex.controller.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.stubserver.StubServer;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.poi.CampusToursPage;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.subpages.SchoolPersonaPage;
import com.jalladex.view.welcome.WelcomePage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private StubServer server;
	private ActivityController<MainActivity> app;

	@Before
	public void setUp() throws Exception {
		// Null when a server already listens on the port; tearDown then leaves that one running.
		server = AppRunner.startServer();
	}

	@After
	public void tearDown() {
		if (app != null) {
			app.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void startShowsTheWelcomeWithoutAUserAndTheTabsOnceOneIsSignedIn() throws Exception {
		app = AppRunner.startApp(null);
		MainActivity activity = app.get();
		MainView mainView = activity.getActivityHost().getMainView();
		// The main view must be the content view's first child once the activity host is set up.
		assertSame(mainView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		View tabs = mainView.findViewById(R.id.main_view_bottom_tabs);
		assertEquals(View.GONE, tabs.getVisibility());
		assertTrue(mainView.getCurrentPage() instanceof WelcomePage);

		// The user is built from the first "user" resource in the seed file that the server was
		// started with.
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED_FILE)), StandardCharsets.UTF_8));
		User user = new User(seed.getJSONObject("resources").getJSONArray("user").getJSONObject(0));
		activity.getService().getSessionManager().setCurrentUser(user);
		// The new user is reported through the main looper, hence the wait before the tabs show.
		AppRunner.waitFor(() -> tabs.getVisibility() == View.VISIBLE);
		assertTrue(mainView.findViewById(R.id.main_view_bottom_tab_home).isSelected());

		activity.getService().getSessionManager().setCurrentUser(null);
		AppRunner.waitFor(() -> tabs.getVisibility() == View.GONE);
		assertTrue(mainView.getCurrentPage() instanceof WelcomePage);
	}

	@Test
	public void aDeepLinkOpensItsPageOnceSignedIn() throws Exception {
		app = AppRunner.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("fortlewis://app/tours")));
		MainActivity activity = app.get();
		// Without a user the link is not opened. A sign-in dialog is expected instead, and it is
		// dismissed so it does not cover later steps.
		new AcademicSession().waitForDialog(activity.getString(R.string.deeplink_attendance_login_required_dialog_title));
		ShadowDialog.getLatestDialog().dismiss();

		// Signs in over the bridge with a seeded account; the user appears only once the server
		// answers.
		activity.getService().getBridge().connect(null, 1, null, "alice.martinez@fortlewis.edu", "alice-pass-2026");
		AppRunner.waitFor(() -> activity.getService().getSessionManager().getCurrentUser() != null);
		// The same link is delivered again, now with a user set, and must open the tours page.
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("fortlewis://app/tours")));
		AppRunner.waitFor(() -> activity.getActivityHost().getMainView().getCurrentPage() instanceof CampusToursPage);
	}

	@Test
	public void aDeepLinkOfAnotherCampusSwitchesToItWithThePersonaPicked() throws Exception {
		AcademicSession s = AcademicSession.start();
		app = s.app;
		// This link names the online campus, unlike the plain tours link in the test above.
		s.app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("fortlewis://app/online/tours")));
		s.waitForDialog("This link belongs to Fort Lewis College Online. Switch to that campus?");
		s.clickDialogOk();
		s.waitForTop(SchoolPersonaPage.class);
		s.clickText("Online instructor");
		s.click(R.id.subpage_user_school_persona_selection_done_button);

		s.waitForTop(CampusToursPage.class);
		User user = s.app.get().getService().getSessionManager().getCurrentUser();
		// Example: the switch leaves the user at school 2 with persona 4, the pick made on the
		// persona page.
		assertEquals(2, user.school_id);
		assertEquals(4, user.school_persona_id);
	}
}
