/*
 * Opens the profile tab as Alice and drives the profile, settings, privacy, health and form pages,
 * then checks each outcome on screen or by asking the server directly. The server helpers use
 * their own HTTP client. logIn posts to /session/ with a header that carries the login and the
 * password's MD5 hex. serverBody logs in, takes the returned session id and fetches a path with
 * it, and serverItem parses that body as a JSON object. Every helper call opens a fresh session.
 * waitForServer and several tests poll these helpers through AppRunner.waitFor, so a test waits
 * until the server holds a change instead of checking it once.
 */
package com.jalladex.view.subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.stubserver.StubServer;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.formresponse.FormResponseSummaryPage;
import com.jalladex.view.formresponse.SubPageHost;
import com.jalladex.view.notifications.UserNotificationSubSettingsPage;
import com.jalladex.view.page.link.LinkOpener;
import com.jalladex.view.profile.otheruser.UserDetailPage;
import com.jalladex.view.subpage.account.settings.SettingsPage;
import com.jalladex.view.subpage.mine.FriendsPage;
import com.jalladex.view.subpage.mine.ProfilePage;
import com.jalladex.view.subpages.ChangePasswordPage;
import com.jalladex.view.subpages.EditTextPage;
import com.jalladex.view.subpages.GroupsPrivacySettingsPage;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;

/** The user's profile, settings, health and form pages, opened from the profile tab as Alice. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
		s.app.get().findViewById(R.id.main_view_bottom_tab_profile).performClick();
		s.waitForTop(ProfilePage.class);
		s.waitForText("Alice Martinez");
	}

	@After
	public void tearDown() {
		s.stop();
	}

	/**
	 * Base URL on the loopback address, built from StubServer's default port and API path.
	 */
	private static final String API = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + StubServer.API_PATH;

	/** The user's login on the replacement server. */
	private static Response logIn(String login, String password) throws Exception {
		// BigInteger(1, digest) reads the 16 digest bytes as a positive number. "%032x" pads to 32
		// hex digits, so a digest whose first byte is 0x0a still starts with "0a" and is not cut
		// to 31 digits.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))));
		return new OkHttpClient().newCall(new Request.Builder().url(API + "/session/")
				.header("Authorization", "OToke fortlewis-stub-api-key:" + login + ":" + md5)
				.post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute();
	}

	/** What the replacement server answers Alice for the path. */
	private static String serverBody(String path) throws Exception {
		return serverBody("alice", "alice-pass-2026", path);
	}

	/** What the replacement server answers the user for the path. */
	private static String serverBody(String login, String password, String path) throws Exception {
		// The "id" field of the login answer becomes the session in the "OSess" header for the
		// actual request.
		String session = new JSONObject(logIn(login, password).body().string()).getString("id");
		return new OkHttpClient().newCall(new Request.Builder().url(API + path).header("Authorization", "OSess " + session).build()).execute().body().string();
	}

	private static JSONObject serverItem(String path) throws Exception {
		// The JSONObject constructor throws if the body is not a JSON object, which fails a
		// polling check rather than passing it.
		return new JSONObject(serverBody(path));
	}

	/** Clicks the view that shows the text (a choice button, which handles its own clicks). */
	private static boolean clickView(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickView(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private void waitForServer(String path, String field, String value) throws Exception {
		// optString gives "" for a missing field, so a field the server has not set yet keeps the
		// wait going unless the expected value is itself empty.
		AppRunner.waitFor(() -> value.equals(serverItem(path).optString(field)));
	}

	@Test
	public void profileShowsTheUserAndEditsTheFirstName() throws Exception {
		assertTrue(s.texts().contains("Study partners for MATH 221"));
		s.clickText("Edit profile");
		// two personas at Alice's school, which does not lock them: her persona can be changed
		s.waitForText("Student");
		s.clickText("Alice");
		s.waitForTop(EditTextPage.class);
		s.type(R.id.subpage_update_status_edittext, "Alicia");
		s.click(R.id.component_header_validate_button);
		// The server is checked first; the page then shows the new name because the session's user
		// follows the server's answer.
		waitForServer("/user/1", "firstname", "Alicia");
		// the session's user follows the server's answers: the page shows the change
		s.waitForText("Alicia");

		s.clickText("Student");
		s.clickText("Faculty and staff");
		s.click(R.id.subpage_user_school_persona_selection_done_button);
		s.waitForText("Faculty and staff");
		// Read once with no polling, because the page already shows the new persona, and the
		// persona id must be 2.
		assertEquals(2, serverItem("/user/1").getInt("school_persona_id"));
	}

	@Test
	public void aGalleryPictureBecomesTheCoverPicture() throws Exception {
		// the school's configuration is in (its health row shows): the school asks for the gallery's privacy prompt
		s.waitForText("Health and wellness");
		s.clickText("Edit profile");
		s.waitForText("First name");
		s.click(R.id.subpage_user_profile_edit_profile_cover_button);
		s.clickDialogText("Choose from gallery");
		s.waitForDialog("Only the picture you choose is read from your gallery.");
		s.clickDialogOk();
		// The OK on the privacy prompt starts the picker; the test reads that started intent
		// instead of opening a gallery.
		Intent pick = shadowOf(s.app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A 20 by 10 PNG written to a temp file is handed back as the picker's result through a
		// file URI.
		File picture = File.createTempFile("cover", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(s.app.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload is done once the user's cover_photo_url on the server contains "/uploads/".
		AppRunner.waitFor(() -> serverItem("/user/1").optString("cover_photo_url").contains("/uploads/"));
	}

	@Test
	public void friendsGroupsAndFinancesListTheUsersData() throws Exception {
		s.clickText("My friends");
		s.waitForText("Bob Tsosie");
		s.app.get().onBackPressed();
		s.clickText("My finances");
		s.waitForText("USD 1250.5");
		assertTrue(s.texts().contains("Dining dollars"));
		assertTrue(s.texts().contains("No hold on your account."));
		s.app.get().onBackPressed();
		s.clickText("My groups");
		s.waitForText("Outdoor Pursuits Club");
		assertFalse(s.texts().contains("Skyhawk Hiking Club"));
	}

	@Test
	public void aFriendIsUnfriendedForBothThenBlocked() throws Exception {
		s.clickText("My friends");
		s.clickText("Bob Tsosie");
		s.waitForTop(UserDetailPage.class);
		s.clickText("Friends");
		s.waitForDialog("Remove bob from your friends?");
		s.clickDialogOk();
		s.waitForText("Add friend");
		// Checked from Bob's side: his friends-only user list on the server no longer names alice,
		// so the unfriend applied to both users.
		assertFalse(serverBody("bob", "bob-pass-2026", "/user/?friends_only=1").contains("alice"));

		// never blocked: blocked now, he is in Alice's blocked users
		s.click(R.id.component_header_more_button);
		s.waitForDialog("Block this user");
		s.clickDialogText("Block this user");
		s.waitForDialog("Block bob?");
		s.clickDialogOk();
		// Blocking lands on the friends page. Going back and reopening "My friends" makes the list
		// load again, so it can show the empty message.
		s.waitForTop(FriendsPage.class);
		s.app.get().onBackPressed();
		s.clickText("My friends");
		s.waitForText("You have no friends yet.");
		s.app.get().onBackPressed();
		s.click(R.id.component_header_settings_button);
		s.clickText("Privacy");
		s.clickText("Blocked users");
		s.waitForText("Bob Tsosie");
	}

	@Test
	public void accountEmailsAddsARefusesABadOneAndRemoves() throws Exception {
		// Waits until the school is in the data store before opening the email pages.
		AppRunner.waitFor(() -> s.app.get().getService().getDataStore().getSchoolStore().getSchool() != null);
		s.click(R.id.component_header_settings_button);
		s.clickText("Account email addresses");
		s.waitForText("alice.m@fortlewis.edu");

		s.click(R.id.subpage_user_account_emails_add_school_email_button);
		s.waitForText("@fortlewis.edu");
		s.type(R.id.subpage_email_domain_email_edittext, "alice@gmail.com");
		AppRunner.waitFor(() -> true);
		// A gmail address leaves the Add button disabled; a school-domain address enables it, and
		// the test polls for that.
		assertFalse(s.top().getView().findViewById(R.id.subpage_email_domain_add_button).isEnabled());
		s.type(R.id.subpage_email_domain_email_edittext, "alice2@fortlewis.edu");
		AppRunner.waitFor(() -> s.top().getView().findViewById(R.id.subpage_email_domain_add_button).isEnabled());
		s.click(R.id.subpage_email_domain_add_button);
		s.waitForText("alice2@fortlewis.edu");
		assertTrue(serverBody("/user/1").contains("alice2@fortlewis.edu"));

		s.clickText("alice.m@fortlewis.edu");
		s.waitForDialog("Remove this email address from your account?");
		s.clickDialogOk();
		AppRunner.waitFor(() -> !s.texts().contains("alice.m@fortlewis.edu"));
		// Removal is awaited on screen, then confirmed on the server with a fresh read.
		assertFalse(serverBody("/user/1").contains("alice.m@fortlewis.edu"));
	}

	@Test
	public void privacyChangesThePasswordBlocksAndOpensThePolicy() throws Exception {
		s.click(R.id.component_header_settings_button);
		s.clickText("Privacy");
		AppRunner.waitFor(() -> s.app.get().getService().getDataStore().getSchoolStore().getClient() != null);
		s.clickText("Privacy policy");
		// The policy opens as a started activity whose data is the URL, and the test reads it from
		// the activity's shadow.
		assertEquals("https://www.fortlewis.edu/privacy", shadowOf(s.app.get()).getNextStartedActivity().getDataString());

		s.clickText("Blocked users");
		s.waitForText("Carol Begay");
		s.clickText("Carol Begay");
		// The unblock dialog is matched by the login "carol", not the full name.
		s.waitForDialog("carol");
		s.clickDialogOk();
		s.waitForText("You have not blocked anyone.");
		s.app.get().onBackPressed();

		s.clickText("Change password");
		s.waitForTop(ChangePasswordPage.class);
		s.type(R.id.subpage_change_password_current_edittext, "not-my-pass");
		s.type(R.id.subpage_change_password_new_edittext, "new-pass-2027");
		s.type(R.id.subpage_change_password_confirm_edittext, "new-pass-2028");
		s.click(R.id.component_header_validate_button);
		// Both the current password and the confirmation are wrong here, yet only the mismatch
		// message shows, so the mismatch is checked first.
		s.waitForDialog("The new passwords do not match.");
		s.type(R.id.subpage_change_password_confirm_edittext, "new-pass-2027");
		s.click(R.id.component_header_validate_button);
		// With the confirmation matching, the wrong current password is now the refusal.
		s.waitForDialog("The current password is not correct.");
		s.type(R.id.subpage_change_password_current_edittext, "alice-pass-2026");
		s.click(R.id.component_header_validate_button);
		// Success closes the change-password page, and the toast is read after it closes.
		AppRunner.waitFor(() -> !(s.top() instanceof ChangePasswordPage));
		assertEquals("Your password was changed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingTheAccountWithAReasonRefusesItsNextLogin() throws Exception {
		s.click(R.id.component_header_settings_button);
		s.clickText("Privacy");
		s.clickText("Close account");
		s.waitForDialog("Do you really want to close your account?");
		EditText reason = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input);
		// The close dialog has a visible input for the reason, filled in before OK.
		assertEquals(View.VISIBLE, reason.getVisibility());
		reason.setText("I graduated");
		s.clickDialogOk();
		s.waitForDialog("Your account was closed.");
		// After closing, a fresh login as alice is answered with HTTP 401.
		assertEquals(401, logIn("alice", "alice-pass-2026").code());
	}

	@Test
	public void theSettingsTreeHidesAGroupFromTheProfile() throws Exception {
		// Waits until the user's social groups are loaded so the settings tree has group children.
		AppRunner.waitFor(() -> !s.app.get().getService().getDataStore().getUnreadContent().getSocialGroups().isEmpty());
		s.click(R.id.component_header_settings_button);
		s.clickText("Privacy");
		s.clickText("Groups on my profile");
		s.waitForTop(GroupsPrivacySettingsPage.class);
		s.waitForText("Outdoor Pursuits Club");
		assertFalse(s.texts().contains("Skyhawk Hiking Club"));
		OnOffOptionView root = s.top().getView().findViewById(R.id.subpage_tree_root_settings_onoffsettingsview);
		// The root toggle starts on. Only the child whose label is "Outdoor Pursuits Club" is
		// switched off, found among the container's OnOffOptionViews.
		assertTrue(root.isChecked());
		ViewGroup groups = s.top().getView().findViewById(R.id.subpage_tree_settings_children_container);
		for (int i = 0; i < groups.getChildCount(); i++) {
			if (groups.getChildAt(i) instanceof OnOffOptionView && "Outdoor Pursuits Club".equals(((OnOffOptionView) groups.getChildAt(i)).getTextView().getText().toString())) {
				((OnOffOptionView) groups.getChildAt(i)).setChecked(false);
			}
		}
		// The default of -1 keeps a missing field from counting as 0, so only an explicit 0 ends
		// the wait.
		AppRunner.waitFor(() -> serverItem("/group/1").optInt("is_membership_visible", -1) == 0);
	}

	@Test
	public void notificationSettingsToggleAgainstTheServer() throws Exception {
		s.click(R.id.component_header_settings_button);
		s.clickText("Notifications");
		s.clickText("Events");
		// After the Events click, the second top-level sub-item must become enabled on the server.
		AppRunner.waitFor(() -> serverItem("/user_notification_setting/1").getJSONArray("sub_items").getJSONObject(1).optBoolean("is_enabled"));

		s.clickText("Groups");
		s.waitForTop(UserNotificationSubSettingsPage.class);
		s.clickText("New comments");
		// the toggled sub-setting, by id inside the settings tree (Groups, Outdoor Pursuits Club, New comments)
		AppRunner.waitFor(() -> serverItem("/user_notification_setting/1").getJSONArray("sub_items").getJSONObject(2)
				.getJSONArray("sub_items").getJSONObject(0).getJSONArray("sub_items").getJSONObject(1).optBoolean("is_enabled"));
		// Read again after the nested change, so switching a group setting left the Events setting
		// on.
		assertTrue(serverItem("/user_notification_setting/1").getJSONArray("sub_items").getJSONObject(1).optBoolean("is_enabled"));
	}

	@Test
	public void licensesListThePackagesTheAppUses() throws Exception {
		s.click(R.id.component_header_settings_button);
		s.waitForTop(SettingsPage.class);
		s.clickText("Licenses");
		s.waitForText("OkHttp");
		assertTrue(s.texts().contains("Smack"));
	}

	@Test
	public void healthShowsThePassTheHistoryAndTheLocationLog() throws Exception {
		s.clickText("Health and wellness");
		s.clickText("My campus pass");
		s.waitForText("Campus access granted");
		s.app.get().onBackPressed();
		s.clickText("Assessment history");
		s.waitForText("All history");
		s.clickText("Daily health check");
		s.waitForTop(FormResponseSummaryPage.class);
		s.waitForText("Thank you, your check-in is recorded.");
		s.app.get().onBackPressed();
		s.app.get().onBackPressed();
		s.clickText("Location log");
		s.waitForText("Writing Center");
	}

	@Test
	public void aFormLinkIsFilledInAndSubmittedThenListed() throws Exception {
		// LinkOpener handles the parsed in-app link as a tap on it would, without going through a
		// page.
		LinkOpener.openLink(s.mainView, CampusLink.parseCampusLink("in_app://start_form_response?d=2"));
		s.waitForTop(SubPageHost.class);
		s.waitForText("Unwell");
		clickView(s.top().getView(), "Unwell");
		s.click(R.id.subpage_form_block_next_button);
		s.waitForText("Please stay home and contact the health center.");
		// Polls the server's form block responses until one with form_block_id 13 is listed.
		AppRunner.waitFor(() -> serverBody("/form_block_response/").contains("\"form_block_id\":13"));
		s.click(R.id.subpage_form_block_next_button);
		// The second "next" finishes the form and returns to the profile page.
		AppRunner.waitFor(() -> s.top() instanceof ProfilePage);

		// the response submitted is listed with the earlier one
		s.clickText("My form responses");
		s.waitForText("All responses");
		// Two "Daily health check" entries: the response already in the history and the one just
		// submitted.
		AppRunner.waitFor(() -> Collections.frequency(s.texts(), "Daily health check") == 2);
	}
}
