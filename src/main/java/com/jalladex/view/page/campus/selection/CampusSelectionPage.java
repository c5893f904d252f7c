package com.jalladex.view.page.campus.selection;

import androidx.annotation.NonNull;

import app.chat.AppController;

import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.SimpleSchool;
import com.jalladex.view.MainView;
import com.jalladex.view.subpages.SchoolSelectionPage;

import java.util.List;

/** The campus choice of a user who logged in from the welcome: the school selection, when the client has several schools. */
public final class CampusSelectionPage {
	
	private CampusSelectionPage() {}
	
	public static void open(@NonNull MainView mainView) {
		AppController controller = mainView.getController();
		Client client = controller.getModel().getSchoolStore().getClient();
		// Without a client there are no schools to choose from.
		if (client == null) return;
		
		// The sandbox setting decides which of the client's school lists counts.
		List<SimpleSchool> schools = controller.getSettings().hasSandboxClient() ? client.getSandboxSchools() : client.getProdSchools();
		// With no list, or a single school, there is nothing to choose and no page opens.
		if (schools != null && schools.size() > 1) {
			mainView.openPage(new SchoolSelectionPage(mainView));
		}
	}
}
