/*
 * Opens a hidden password prompt after four quick taps, then uses the entered password to sign in
 * to one of two fixed review accounts. onClick keeps a sliding list of the last four tap times.
 * When those taps fall inside four seconds, promptForPassword shows a password dialog, and a
 * non-empty answer goes to attemptGhostLogin. attemptGhostLogin reads the group and school ids
 * from the stored client and runs tryGhostLoginAccounts as a progress task. That task calls
 * submitGhostLogin for each account in turn, and each call blocks until its session request
 * answers before the next one is tried.
 */
package com.jalladex.view.welcome;

import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.whitelabel.WhiteLabelConfig;
import app.chat.AppController;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.SimpleSchool;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolGroup;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class GhostLoginClickListener implements View.OnClickListener {
	
	@NonNull private final AppController controller;
	
	/**
	 * Tap times in milliseconds, oldest first; onClick trims this list to at most four entries and
	 * empties it once the prompt opens.
	 */
	@NonNull private final List<Long> clickTimes = new ArrayList<>();
	
	GhostLoginClickListener(@NonNull AppController controller) {

		this.controller = controller;
	}
	
	@Override
	public void onClick(View view) {
		
		final long currentTime = System.currentTimeMillis();
		
		clickTimes.add(currentTime);
		
		// Fewer than four taps cannot meet the rule yet, so the list just grows.
		if (clickTimes.size() < 4) { return; }
		
		while (clickTimes.size() > 4) {
			
			clickTimes.remove(0);
		}
		
		// Passes only when the oldest of the last four taps is less than 4000 ms old. Taps at 0,
		// 1000, 2000 and 3500 pass because 0 > -500. Taps at 0, 2000, 3000 and 4500 fail because 0
		// > 500 is false, but one more tap at 5000 drops 0, and 2000 > 1000 passes.
		if (clickTimes.get(0) > currentTime - 4000) {
			
			// Clearing the list means the next prompt needs four fresh taps.
			clickTimes.clear();
			
			promptForPassword();
		}
	}
	
	private void promptForPassword() {
		
		ViewUtils.showDialogOnUiThread(
				new ViewUtils.DialogBuilder(controller.getMainActivity())
						.setMessageRes(R.string.login_password_input_hint)
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
						.setInputHintRes(R.string.login_password_input_hint)
						.setCancelTextRes(R.string.cancel)
						.setOkTextRes(R.string.log_in)
						.setInputCallback(new ResultCallback<String>() {
							
							@Override
							public void result(@Nullable String password) {
								
								// A cancelled or empty answer does nothing.
								if (CoreUtils.isEmpty(password)) { return; }
								
								attemptGhostLogin(password);
							}
						}));
	}
	
	private void attemptGhostLogin(final @NonNull String password) {
		
		final Client client = controller.getModel().getSchoolStore().getClient();
		
		// Without a stored client, a production school group and at least one production school,
		// nothing is sent and no message is shown.
		if (client == null) { return; }
		
		final SchoolGroup group = client.getFirstProdSchoolGroup();
		
		if (group == null) { return; }
		
		final List<SimpleSchool> schools = client.getProdSchools();
		
		if (schools == null || schools.isEmpty()) { return; }
		
		final int groupId = group.id;
		
		// The first production school id is paired with the first production group id for both
		// attempts.
		final int schoolId = schools.get(0).id;
		
		controller.runWithProgress(new AppController.ProgressTaskBuilder()
				.setMessageRes(R.string.loading)
				.setTask(new Runnable() {
					
					@Override
					public void run() {
						
						tryGhostLoginAccounts(groupId, schoolId, password);
					}
				}));
	}
	
	/**
	 * Tries the review account with the app version code appended to the password first,
	 * then the review account with the plain password, and shows an error dialog if both fail.
	 */
	private void tryGhostLoginAccounts(final int groupId, final int schoolId, final @NonNull String password) {
		
		// This account gets the version code appended to the typed password, so "abc" with version
		// code 57 is sent as "abc57".
		final String googleReviewerUsername = "appreview+android@mail.example";
		
		// Try auto appending the VersionCode
		if (submitGhostLogin(groupId, schoolId, googleReviewerUsername, password + WhiteLabelConfig.getVersionCode(controller.getMainActivity()))) { return; }
		
		// Try the account where a VersionCode is NOT needed
		final String googleReviewerForTestingOnlyPlayStoreTracksUsername = "appreview@mail.example";
		// Reached only after the first account was refused, and sends the password unchanged.
		if (submitGhostLogin(groupId, schoolId, googleReviewerForTestingOnlyPlayStoreTracksUsername, password)) { return; }
		
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
				.setMessageRes(R.string.generic_api_failure_title)
				.setRichMessageRes(R.string.generic_api_failure_message));
	}

	/**
	 * Returns true once the session request gives back a resource, after starting the connection
	 * with the same ids and credentials; a null result or null resource gives false. What connect
	 * does with the credentials is not checked here.
	 */
	private boolean submitGhostLogin(final int groupId, final int schoolId, final @NonNull String username, final @NonNull String password) {

		final PostRequestCallBack callback = new PostRequestCallBack<>();
		
		controller.getApiClient().postSession(groupId, schoolId, username, password, callback);
		
		// Blocks the calling thread until the callback holds the response, which is why the
		// accounts are tried strictly one after another.
		final SLMAPIWebServiceCaller.SLMAPIRequestResult result = callback.waitAndGetResult();
		
		if (result == null || result.resource == null)  {
			
			return false;
		}
		
		controller.getApiClient().connect(groupId, schoolId, null, username, password);
		
		return true;
	}
}
