package com.jalladex.view.page.campus;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

/**
 * A web link opened inside the app: the page shows the link's URL in a WebView, titled with the link's label.
 */
public class CampusLinkOpener extends BackCloseSubPage {
	
	@NonNull private final CampusLink link;
	
	public CampusLinkOpener(@NonNull MainView mainView, @NonNull CampusLink link) {
		super(mainView);
		this.link = link;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_campus_link;
	}
	
	@Nullable
	@Override
	protected String getTitleString() {
		return link.name;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.CAMPUS_LINK_OPEN;
	}
	
	@Override
	protected void initComponents(View view) {
		WebView webView = view.findViewById(R.id.subpage_campus_link_webview);
		// the pages the link leads to open here too
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(link.link_url);
	}
}
