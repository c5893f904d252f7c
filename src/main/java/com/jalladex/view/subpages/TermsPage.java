/*
 * Shows the terms of use read-only from the school store's cached client. Unlike the acceptance
 * prompt, it does not fetch the client again and has no accept or decline controls.
 */
package com.jalladex.view.subpages;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

public class TermsPage extends BackCloseSubPage {

	public TermsPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.TERMS_OF_USE;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.terms_of_use;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_terms_of_use;
	}

	@Override
	protected void initComponents(View rootView) {
		TextView textView = rootView.findViewById(R.id.subpage_terms_of_use_textview);
		
		Client client = controller.getModel().getSchoolStore().getClient();
		// With no cached client the text view keeps its layout default.
		if (client != null) {
			// Links come only from the HTML, and LinkMovementMethod makes them respond to taps.
			textView.setAutoLinkMask(0);
			textView.setText(ViewUtils.fromHtml(client.getTosHTMLText()));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
