/*
 * Binds a sign-in header inside an already-inflated layout. The constructor finds the container,
 * banner icon, prompt text and button. It hides the whole container when no integration data is
 * given; otherwise it fills the prompt and banner, sets the label and wires the click. Subclasses
 * supply the label and the click handling. getButtonText runs inside this constructor, before any
 * subclass field initializers.
 */
package com.jalladex.view.integration;

import app.chat.AppController;
import app.ui.ImageHelper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.ViewWithScaledBackground;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.utils.CoreUtils;

abstract class IntegrationSignInHeader {
	IntegrationSignInHeader(@NonNull Context context, @NonNull View rootView, @Nullable IntegrationData integrationData) 
	{
		headerView = rootView.findViewById(R.id.component_integration_sign_in_header_container);
		ViewWithScaledBackground bannerIcon = (ViewWithScaledBackground) rootView.findViewById(R.id.component_integration_sign_in_header_banner_icon);
		TextView promptText = (TextView) rootView.findViewById(R.id.component_integration_sign_in_header_prompt_text);
		TextView signInButton = (TextView) rootView.findViewById(R.id.component_integration_sign_in_header_sign_in_button);
		// Without data the method returns before the button gets a label or a listener.
		if(integrationData == null) {
			headerView.setVisibility(View.GONE);
			return;
		}
		String text = integrationData.app_credential_prompt_text;
		// An empty prompt hides only the text view; the banner and button stay visible.
		if(CoreUtils.isEmpty(text)) {
			promptText.setVisibility(View.GONE);
		} else {
			promptText.setText(text);
		}
		
		ImageHelper.setImageSource(context, bannerIcon, AppController.getIntegrationBannerImage(integrationData));
		
		signInButton.setText(getButtonText());
		// Each click hands the listener-supplied callback unchanged to the subclass's
		// onSignInClicked.
		signInButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.INTEGRATION_SIGN_IN){
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback onClickCallback) {
				onSignInClicked(onClickCallback);
			}
		});
	}
	/**
	 * Assigned before the null check, so it is set even when the header is hidden.
	 */
	public final View headerView;
	protected abstract String getButtonText();
	protected abstract void onSignInClicked(ActionCallback onClickCallback);
}
