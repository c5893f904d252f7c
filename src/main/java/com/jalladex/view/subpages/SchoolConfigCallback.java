/*
 * Receives the fetched app configuration for a chosen school and moves the school selection on: a
 * null configuration ends it by hiding the wait view and reporting null to the caller. Otherwise
 * it asks the API to set the user's school and persona.
 */
package com.jalladex.view.subpages;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

import java.util.List;

class SchoolConfigCallback extends GetRequestCallBack<AppConfiguration> {
	final SchoolSelectionPage page;
	final ResultCallback callback;
	final School school;
	final int personaId;
	final List personas;
	
	SchoolConfigCallback(final SchoolSelectionPage page, final ResultCallback callback, final School school, final int personaId, final List personas) {
		this.page = page;
		this.callback = callback;
		this.school = school;
		this.personaId = personaId;
		this.personas = personas;
	}
	
	@Override
	protected void requestResult(@Nullable final AppConfiguration configuration) {
		// A failed fetch stops the flow here, so the page's wait view is hidden before the caller
		// gets the null result.
		if (configuration == null) {
			page.setWaitViewVisible(false);
			ResultCallback.result(callback, null);
		}
		else {
			// Hands this object and the received configuration to the callback that handles the
			// school-assignment response.
			page.controller.getApiClient().putUserSchoolId(school.id, personaId, new SchoolUserCallback(this, configuration));
		}
	}
}
