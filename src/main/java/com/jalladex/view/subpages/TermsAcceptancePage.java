/*
 * Shows the client's terms of use as a full-screen prompt with accept and decline buttons, and
 * opens it only when the current user has not accepted the latest terms. showIfNeeded checks the
 * state and opens the page with the school store's cached client. The page draws that cached copy
 * at once, then fetches the client again by id and redraws with the new copy. Accepting sends the
 * terms' edit epoch to the API; on success it stores the returned user, closes the page and may
 * show onboarding. Declining asks for confirmation and then logs out.
 */
package com.jalladex.view.subpages;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.MainViewPagesContainer;
import com.jalladex.view.page.campusguide.CampusGuideHelper;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.subpages.login.blocking.BlockingPage;
import com.jalladex.view.onboarding.OnboardingPage;
import com.jalladex.view.welcome.WelcomePage;

public class TermsAcceptancePage extends BackCloseSubPage {
	
	private TextView tosText;
	private REButton acceptButton;
	private REButton declineButton;
	private View acceptProgress;

	private @NonNull Client client;
	
	/**
	 * Private, so showIfNeeded is the only way to build the page, and it passes only a non-null
	 * client whose tos_last_edit_epoch is not -1.
	 */
	private TermsAcceptancePage(@NonNull MainView mainView, @NonNull Client client) {
		super(mainView);

		this.client = client;
	}

	@Override
	protected void initComponents(View rootView) {
		tosText = rootView.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_textview);
		// Turning off auto-linking and setting LinkMovementMethod means only links written in the
		// HTML terms are made, and they respond to taps.
		tosText.setAutoLinkMask(0);
		tosText.setMovementMethod(LinkMovementMethod.getInstance());
		
		acceptButton = rootView.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_accept_button);
		acceptProgress = rootView.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_accept_button_progressbar);
		acceptButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.ACCEPT) {
			@Override
			public void onClickImpl(View view, @NonNull ActionCallback callback) {
				acceptTerms();
				callback.runDefaultAction();
			}
		});
		
		declineButton = rootView.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_decline_button);
		declineButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.DECLINE) {
			@Override
			public void onClickImpl(View view, @NonNull ActionCallback callback) {
				confirmDecline();
				callback.runDefaultAction();
			}
		});
		
		// Draws the cached client's terms right away, so the text shows before the fresh copy
		// arrives.
		refreshUIRun();
	}
	
	private void acceptTerms() {
		// Disabling accept and hiding decline while the request runs stops a second submit or a
		// decline from starting during the request.
		acceptButton.setEnabled(false);
		declineButton.setVisibility(View.GONE);
		acceptProgress.setVisibility(View.VISIBLE);
		
		// Sends the epoch of the client copy shown last, so after a refresh the accepted version
		// matches the text on screen.
		controller.getApiClient().putUserTOUAccepted(client.tos_last_edit_epoch, new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User requestResult, int resultCode, String errorMessage) {
				// Only a null result with code -1 counts as failure and brings the buttons back. A
				// null result with any other code still closes the page, but it skips updating the
				// session user.
				if (requestResult == null && resultCode == -1) {
					acceptButton.setEnabled(true);
					declineButton.setVisibility(View.VISIBLE);
					acceptProgress.setVisibility(View.INVISIBLE);
					return;
				}
				if (requestResult != null) controller.getSessionManager().setCurrentUser(requestResult);
				closeSubPage();
				OnboardingPage.showOnboardingIfNeeded(mainView, true);
			}
		});
	}
	
	private void confirmDecline() {
		// The OK button logs the user out; the back text is the cancel choice and runs no code
		// here.
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
				.setMessageRes(R.string.are_you_sure_question)
				.setRichMessageRes(R.string.tou_prompt_decline_option_prompt_message)
				.setCancelTextRes(R.string.back)
				.setOkTextRes(R.string.logout)
				.setOkRunnable(new Runnable() {
					@Override
					public void run() {
						controller.getMainActivity().logout();
					}
				}));
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.TERMS_OF_USE_ACCEPTANCE_PROMPT;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_terms_of_use_acceptance_prompt;
	}

	@Override
	public int getInAnimation() {
		return 4;
	}

	@Override
	public int getOutAnimation() {
		return 4;
	}
	
	@Override
	protected void refreshUIImpl(final @NonNull Runnable onRefreshed) {
		/** refresh the client to get a fresh copy of the terms, then display it */
		setWaitViewVisible(true);
		// onRefreshed runs first on every result. A null client keeps the old copy and only hides
		// the wait view. A non-null client replaces the field before the redraw, which is posted
		// to the UI thread because it touches views.
		controller.getApiClient().getClient(client.id, new GetRequestCallBack<Client>(){
			@Override
			protected void requestResult(@Nullable Client client) {
				onRefreshed.run();
				if(client == null) {
					setWaitViewVisible(false);
					return;
				}
				TermsAcceptancePage.this.client = client;
				controller.getMainActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						refreshUIRun();
						setWaitViewVisible(false);
					}
				});
			}
		});
	}
	
	@Override
	protected void refreshUIRun() {
		super.refreshUIRun();
		
		/** update the text of the page */
		tosText.setText(ViewUtils.fromHtml(client.getTosHTMLText()));
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	protected int getAccFirstViewId() {
		return R.id.subpage_terms_of_use_acceptance_prompt_title;
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// Starts a refresh each time the page is added, so the terms are fetched again instead of
		// relying only on the cached client.
		refreshUI();
	}
	//show the tos page if needed
	public static void showIfNeeded(@NonNull MainView mainView) {

		/** if we are currently at the campusGuide then we don't display the tos page */
        if (CampusGuideHelper.isCampusGuideShowing(mainView)) return;

        // The checks below run in order and any one of them ends the method without opening the
        // page.
        final AppController controller = mainView.getController();
		
		User user = controller.getSessionManager().getCurrentUser();
		if (user == null || user.has_accepted_latest_tos) return; /** no user, or user already accepted tos so no need to show this page */
		
		Client client = controller.getModel().getSchoolStore().getClient();
		if (client == null || client.tos_last_edit_epoch == -1) return; /** client data not loaded yet */

		MainViewPagesContainer mainViewPagesContainer = mainView.getPageManager();
		if (mainViewPagesContainer.getPage(WelcomePage.class) != null) return; /** welcome page is showing, won't show tos acceptance page now */
		if (mainViewPagesContainer.getPage(BlockingPage.class) != null) return; /** blocking page is showing, won't interrupt */

		/** if the tos page is already being displayed do not want to display it again */
		if(mainViewPagesContainer.getTopPage() instanceof TermsAcceptancePage) return;

		// The store's client is the first copy the page shows and whose epoch it would send until
		// a refresh replaces it.
		mainView.openPage(new TermsAcceptancePage(mainView, client));
	}
}
