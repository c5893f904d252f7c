/*
 * Shows the help page, whose body text and button both send the user to an external help center
 * whose URLs come from the app configuration. initComponents turns one phrase of the body text
 * into a link that opens a support-request URL, which buildHelpCenterUrl fills in from the current
 * user and school. The button instead opens the help center's base URL. Both paths skip opening a
 * URL while no configuration is loaded, and refreshUI runs each time the view is added.
 */
package com.jalladex.view.help;

import app.chat.AppController;
import app.ui.ViewUtils;

import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.RETextView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.cache.item.Indexed;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import java.net.URLEncoder;

public class HelpHomePage extends BackCloseSubPage {
	
	public HelpHomePage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_help_home;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.help;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.HELP_FAQ;
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		refreshUI();
	}
	
	@Override
	protected void initComponents(View view) {
		RETextView otherQuestionsText = (RETextView) view.findViewById(R.id.subpage_help_home_other_questions_body_text);
		
		otherQuestionsText.setMovementMethod(LinkMovementMethod.getInstance());
		otherQuestionsText.setHandleLinkClickAnalytics(false); // handled by the clickable span below
		otherQuestionsText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		otherQuestionsText.setLinksClickable(true);
		// The call-to-action phrase is formatted into the full body string, so indexOf finds where
		// it landed and only that range becomes the clickable span. The auto-link mask still turns
		// plain web and email addresses elsewhere in the text into links.
		final String openHelpCenterText = controller.getMainActivity().getString(R.string.help_page_other_questions_body_cta);
		final String otherQuestionsFullText = controller.getMainActivity().getString(R.string.help_page_other_questions_body, openHelpCenterText);
		final int startIndex = otherQuestionsFullText.indexOf(openHelpCenterText);
		final int endIndex = startIndex + openHelpCenterText.length();

		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(@NonNull View widget) {
				// The current page is captured before the URL is opened, so the logged event
				// refers to the page the tap happened on.
				Indexed indexed = controller.getCurrentPage();
				String url = buildHelpCenterUrl();
				// url is null only when no app configuration is loaded; the click is still logged
				// in that case.
				if (url != null) {
					controller.openUrlInExternalBrowser(url);
				}
				AppController.logAnalyticsEvent(controller.getMainActivity(), indexed, AnalyticsEvent.TEXT_LINK_CLICK, null);
			}
		};

		CharSequence otherQuestionsSpannedText = ViewUtils.makeLinkSpannable(controller.getMainActivity(), otherQuestionsFullText, startIndex, endIndex, clickableSpan);
		otherQuestionsText.setText(otherQuestionsSpannedText);

		view.findViewById(R.id.subpage_help_home_open_help_center_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.OPEN_HELP_CENTER) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
				AppConfiguration appConfig = controller.getAppConfig();
				
				// Without a configuration there is no URL to open, and returning here also skips
				// runDefaultAction for this tap.
				if(appConfig == null)
					return;
				
				controller.openUrlInExternalBrowser(appConfig.feature_info.app_help_center_info.app_help_center_base_url);
				
				actionCallback.runDefaultAction();
			}
		});
	}

	@Nullable
	private String buildHelpCenterUrl(){
		AppConfiguration appConfig = controller.getAppConfig();

		if(appConfig == null)
			return null;

		String help_center_submit_a_request_url = appConfig.feature_info.app_help_center_info.app_help_center_submit_a_request_url;

		try {
			String email = null;
			String userName = null;
			String schoolName = null;
			String schoolId = null;

			// Each value is optional: a missing user or school only drops its parameters and does
			// not fail.
			User user = controller.getSessionManager().getCurrentUser();

			if (user != null) {
				email =  user.email;
				userName = user.username;
			}

			School currentSchool = controller.getSessionManager().getCurrentSession().getCurrentSchool();

			if (currentSchool != null) {
				schoolName = currentSchool.name;
				schoolId = Integer.toString(currentSchool.id);
			}

 			StringBuilder b = new StringBuilder();
			b.append(help_center_submit_a_request_url);
			b.append("?request_type=app_technical_support");

			if(email != null)
				b.append("&email=").append(URLEncoder.encode(email,"UTF-8"));

			if(userName != null)
				b.append("&user_name=").append(URLEncoder.encode(userName,"UTF-8"));

			if(schoolName != null)
				b.append("&school_name=").append(URLEncoder.encode(schoolName,"UTF-8"));

			if(schoolId != null)
				b.append("&school_id=").append(URLEncoder.encode(schoolId,"UTF-8"));

			return b.toString();

		} catch (Throwable t) {
			t.printStackTrace();
		}

		// Reached only when reading the session or encoding throws; the link then opens the bare
		// submit-request URL without any query parameters.
		return help_center_submit_a_request_url;
	}
	
}
