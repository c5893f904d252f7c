/*
 * Binds a web-link wrapper around left-icon row params to a row and taps the row twice. With the
 * in-app option, the tap must open a link page whose header shows the label and whose web view
 * loaded the URL. With the external-browser option, it must start an activity whose data is the
 * URL.
 */
package com.jalladex.view.uicomponents.uiblock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.MainView;
import com.jalladex.view.page.campus.CampusLinkOpener;
import com.jalladex.view.uicomponents.UIBlocksTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web link block: a tap opens the link in the app's page, or in the browser when the link says so. */
@RunWith(RobolectricTestRunner.class)
public class UIBWebLinkTest {

	@After
	public void tearDown() {
		UIBlocksTestApp.stop();
	}

	@Test
	public void aWebLinkOpensInTheAppOrInTheBrowser() throws Exception {
		MainActivity activity = UIBlocksTestApp.start();
		MainView mainView = activity.getActivityHost().getMainView();
		UIBLeftIconRowItem row = new UIBLeftIconRowItem(activity);
		// The wrapper adds the link label, URL and browser option to ordinary row params.
		AbstractUIBWebLinkBL.ParamsWrapper link = new AbstractUIBWebLinkBL.ParamsWrapper(new UIBLeftIconRowItem.Params(activity));
		link.setLinkLabel("Library hours");
		link.setLinkUrl("https://www.fortlewis.edu/library");
		link.setOpenInExternalBrowser(false);
		// setParams binds the wrapped link to the row, so the row's inflated view handles the tap.
		AbstractUIBWebLinkBL.setParams(row, link);

		row.getInflatedView().performClick();
		// The link page opens asynchronously. Waiting until it has a view lets the lookups below
		// find its header and web view.
		AppRunner.waitFor(() -> mainView.getCurrentPage() instanceof CampusLinkOpener && mainView.getCurrentPage().getView() != null);
		assertEquals("Library hours", ((TextView) mainView.getCurrentPage().getView().findViewById(R.id.component_header_title_textview)).getText().toString());
		WebView web = mainView.getCurrentPage().getView().findViewById(R.id.subpage_campus_link_webview);
		assertEquals("https://www.fortlewis.edu/library", shadowOf(web).getLastLoadedUrl());

		// The same wrapper is changed after binding, and the second tap must honour the new
		// option.
		link.setOpenInExternalBrowser(true);
		row.getInflatedView().performClick();
		// Robolectric records the started intent instead of launching another app, so its data
		// string can be compared with the link.
		assertEquals("https://www.fortlewis.edu/library", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
