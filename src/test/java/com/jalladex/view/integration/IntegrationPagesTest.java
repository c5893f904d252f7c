package com.jalladex.view.integration;

import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.login.integration.AcademicAccountAuthPage;

import com.jalladex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in to the academic account of the school's integration, and syncing the courses through it. */
@RunWith(RobolectricTestRunner.class)
public class IntegrationPagesTest {

	private AcademicSession s;
	private IntegrationManager service;
	private IntegrationData data;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
		// The first integration entry from the API is the one every test starts from.
		GetRequestCallBack<ResourcesListResource<IntegrationData>> callback = new GetRequestCallBack<>();
		s.mainView.getController().getApiClient().getAllIntegrationData(1, callback);
		data = SLMAPIRequestResult.getResource(callback.waitAndGetResult()).resourcesList.get(0);
		// the school's integrations load in the background after sign-in
		AppRunner.waitFor(() -> (service = s.mainView.getController().getIntegrationManager()) != null);
		service.setIntegrationData(data);
		// The wait is on this very object (==), not on an equal one, so a later refresh cannot
		// pass for it.
		AppRunner.waitFor(() -> service.getIntegrationData() == data);
	}

	@After
	public void tearDown() {
		s.stop();
	}

	private static JSONObject seedIntegrationData() throws Exception {
		// This reads the stub server's seed file from disk, not the API, so the entry can be
		// edited before it is handed to the manager.
		String seed = new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED_FILE)), StandardCharsets.UTF_8);
		// This throws a JSONException if the seed lacks these keys or has no first entry.
		return new JSONObject(seed).getJSONObject("resources").getJSONArray("integration_data").getJSONObject(0);
	}

	/** The campus guide's tile of the school's integration opens its page. */
	private void openAccountTile() throws Exception {
		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.clickText("WebOPUS Account");
		s.waitForTop(IntegrationConfigPage.class);
	}

	@Test
	public void theSignInHeaderLinksTheAccountAndSyncsItThenTheAccountShows() throws Exception {
		openAccountTile();
		s.clickText("Connect with FLC WebOPUS");
		s.waitForDialog("Sync your classes");
		s.clickDialogOk();
		// The page is redrawn only after the account is set, so its header shows the linked
		// username to click.
		AppRunner.waitFor(() -> service.getAccount() != null && service.getAccountStatus() != 3);
		s.top().refreshUI();
		s.clickText("alice");
		s.waitForTop(IntegrationAuthPage.class);
		s.waitForText("alice");
	}

	/** The integration as one the school authenticates: the app asks for the account's credentials. */
	private void authenticatedBySchool() throws Exception {
		// This is a copy of the seed's first entry with the auth method switched, kept apart from
		// the data the setup loaded.
		IntegrationData serverSide = new IntegrationData(seedIntegrationData().put("auth_method", IntegrationData.AUTH_METHOD_SERVER_SIDE).put("app_sync_prompt_text", ""));
		service.setIntegrationData(serverSide);
		// As in the setup, the wait is for this exact object before any page reads it.
		AppRunner.waitFor(() -> service.getIntegrationData() == serverSide);
	}

	/** Types the account's credentials on the page that asks for them, and signs in. */
	private void signIn(String username, String password) throws Exception {
		// The page and its header must be showing before typing, or the edit texts cannot be
		// found.
		s.waitForTop(AcademicAccountAuthPage.class);
		s.waitForText("Link your WebOPUS account");
		s.type(R.id.subpage_academic_account_auth_username_edittext, username);
		s.type(R.id.subpage_academic_account_auth_password_edittext, password);
		s.click(R.id.subpage_academic_account_auth_sign_in_button);
	}

	@Test
	public void anIntegrationAuthenticatedByTheSchoolAsksForTheAccountsCredentials() throws Exception {
		authenticatedBySchool();
		openAccountTile();
		s.clickText("Connect with FLC WebOPUS");
		signIn("900100001", "webopus-pass");
		// the account is kept first, then its username
		AppRunner.waitFor(() -> service.getAccount() != null && "900100001".equals(service.getCredentials().username));
	}

	@Test
	public void aWrongPasswordIsRefusedThenTheTypedAccountLinksAndSyncNowPutsItsCoursesOnTheTermCalendar() throws Exception {
		authenticatedBySchool();
		openAccountTile();
		s.clickText("Connect with FLC WebOPUS");
		// The refused password closes the form, so the connect link is clicked again for a second
		// try.
		signIn("900100001", "wrong-pass");
		s.waitForDialog("Your username or password was refused. Please sign in again.");
		s.clickDialogOk();
		s.clickText("Connect with FLC WebOPUS");
		signIn("900100001", "webopus-pass");
		// linked: the account is the one typed, never synced yet; Sync now syncs it
		AppRunner.waitFor(() -> service.getAccount() != null && service.getAccountStatus() == 4);
		s.top().refreshUI();
		s.clickText("900100001");
		s.waitForText("Last sync: Never");
		s.click(R.id.subpage_integration_auth_sync_button);
		// Sync now asks for the credentials again before it syncs.
		signIn("900100001", "webopus-pass");
		AppRunner.waitFor(() -> service.getSyncStatusCourses() == 3);
		// the account's CHEM 101 section 02 is on the term's calendar
		s.openTermCalendar("Fall 2026");
		// Joining the texts lets the time range match inside a longer row text, not only a whole
		// item.
		AppRunner.waitFor(() -> String.join("|", s.texts()).contains("Tue 13:00 - 14:15"));
		// once the sync's last round is over (its account page opens then), the account shows its last sync
		AppRunner.waitFor(() -> service.getAccountStatus() == 4);
		openAccountTile();
		s.clickText("900100001");
		// The text must differ from "Never" here, so the next check proves the page shows an
		// updated sync time.
		assertNotEquals("Never", service.getLastSyncSuccessText());
		s.waitForText("Last sync: " + service.getLastSyncSuccessText());
	}
}
