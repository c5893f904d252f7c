package com.jalladex.view.subpages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.stubserver.StubServer;
import com.jalladex.view.MainView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeTabPageTest {

	private StubServer server;
	private ActivityController<MainActivity> app;

	@Before
	public void setUp() throws Exception {
		server = AppRunner.startServer();
		app = AppRunner.startApp(null);
	}

	@After
	public void tearDown() {
		app.pause().stop().destroy();
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void theHomeTabListsTheFavoriteLinksAsTheyChange() throws Exception {
		MainView mainView = app.get().getActivityHost().getMainView();
		HomeTabPage page = new HomeTabPage(mainView);
		mainView.openPage(page);
		final ListView list = page.getView().findViewById(R.id.subpage_home_tab_listview);
		assertEquals(1, list.getCount());

		JSONObject favorite = new JSONObject().put("id", 3).put("obj_id", 7).put("obj_type", UserFavorite.TYPE_CAMPUS_LINK)
				.put("obj_data", new JSONObject().put("id", 7).put("name", "Library").put("link_type", 0).put("link_url", "https://www.fortlewis.edu/library"));
		mainView.getController().getModel().getComments().setUserFavorites(Collections.singletonList(new UserFavorite(favorite)));
		AppRunner.waitFor(() -> list.getCount() == 2);
		assertEquals("Library", ((CampusLink) list.getItemAtPosition(1)).name);
		assertTrue(list.getItemAtPosition(0) instanceof String);
	}
}
