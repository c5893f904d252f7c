package com.jalladex.view.login.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;

import com.jalladex.controller.service.integration.IntegrationCredentials;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;

/**
 * Gets the credentials an integration's sync needs: none to ask for when the integration has no authentication
 * (the account is the student's own), else the academic account's username and password from the student.
 */
public final class IntegrationAuthFlow {
	
	private IntegrationAuthFlow() {
	}
	
	public static void requestCredentials(@NonNull AppController controller, @NonNull IntegrationManager service,
			@NonNull IntegrationData integrationData, @NonNull final ResultCallback<IntegrationCredentials> callback) {
		if (integrationData.auth_method == IntegrationData.AUTH_METHOD_NO_AUTH) {
			String username = service.getCredentials().username;
			if (CoreUtils.isEmpty(username)) {
				User user = controller.getSessionManager().getCurrentUser();
				username = user == null ? "" : user.username;
			}
			callback.result(new IntegrationCredentials(username, ""));
			return;
		}
		controller.getMainView().openPage(new AcademicAccountAuthPage(controller.getMainView(), integrationData) {
			@Override
			public void onCredentialsResult(@Nullable IntegrationCredentials result) {
				callback.result(result);
			}
		});
	}
}
