/*
 * Handles the user PUT result that follows a fetched school configuration. It passes the user to
 * the caller's callback, then on success stores the school, personas and configuration and opens
 * either the home tab or the campus guide; on null it only hides the wait view. It reads the page,
 * callback, school and personas from SchoolConfigCallback.
 */
package com.jalladex.view.subpages;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.page.campusguide.CampusGuidePage;
import com.jalladex.view.subpages.home.HomeTabPage;

class SchoolUserCallback extends PutRequestCallBack<User> {
	final SchoolConfigCallback schoolConfigCallback;
	final AppConfiguration configuration;
	
	SchoolUserCallback(final SchoolConfigCallback schoolConfigCallback, final AppConfiguration configuration) {
		this.schoolConfigCallback = schoolConfigCallback;
		this.configuration = configuration;
	}
	
	@Override
	protected void requestResult(@Nullable final User user) {
		// The caller is notified first, even when the user is null.
		ResultCallback.result(schoolConfigCallback.callback, user);
		
		if (user == null) {
			schoolConfigCallback.page.setWaitViewVisible(false);
		}
		else {
			schoolConfigCallback.page.controller.getModel().getSchoolStore().setSchoolAndPersonas(schoolConfigCallback.school, schoolConfigCallback.personas);
			schoolConfigCallback.page.controller.getModel().getSchoolStore().setAppConfiguration(configuration);
			// A null flag counts as false, which opens the campus guide.
			if (Boolean.TRUE.equals(configuration.is_home_default_tab)) {
				schoolConfigCallback.page.openPage(new HomeTabPage(schoolConfigCallback.page.mainView));
			}
			else {
				schoolConfigCallback.page.openPage(new CampusGuidePage(schoolConfigCallback.page.mainView));
			}
		}
	}
}
