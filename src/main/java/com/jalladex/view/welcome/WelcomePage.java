/*
 * Acts as the first screen before sign-in: it shows the client branding, and its get-started
 * button loads the school and personas through SchoolLoader. onSchoolsLoaded then routes to school
 * search, school selection, persona selection or the blocking login page, or closes the page.
 * refreshUIRun redraws from the stored client and sandbox setting, and reruns on school, client,
 * host-permission and login-state changes. Once the session is connected, the page closes and
 * campus selection opens. A hidden button wired to GhostLoginClickListener opens the review
 * sign-in, and a dev page button appears only in the generic app.
 */
package com.jalladex.view.welcome;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.whitelabel.WhiteLabelConfig;
import app.feed.listener.EmptyFeedListener;
import app.ui.ViewUtils;
import app.theme.BrandingStore;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.controller.service.lifecycle.NoOpLifecycleListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SimpleSchool;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullTriple;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.page.campus.selection.CampusSelectionPage;
import com.jalladex.view.subpages.SchoolSearchPage;
import com.jalladex.view.subpages.login.blocking.BlockingPage;

import java.util.List;

public class WelcomePage extends BackCloseSubPage {
	private WebImageView brandingImage;
	private View         mainContainer;
	
	private WebImageView schoolLogo;
	private TextView     schoolNameText;
	private View         exitTestEnvButton;
	
	private View         getStartedButton;
	private View loginButton;
	
	/**
	 * Field initializers run after the superclass constructor. The loader's constructor registers
	 * on this page and starts a load, so loading begins as soon as the page is created.
	 */
	private final SchoolLoader schoolLoader = new SchoolLoader(controller, this);
	
	public WelcomePage(@NonNull MainView mainView) {
		super(mainView);
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() { return Screen.WELCOME_HOME; }
	
	@Override
	protected int getLayoutID() { return R.layout.subpage_welcome; }
	
	@Override
	protected void initComponents(View mainContentView) {
		
		brandingImage = (WebImageView) mainContentView.findViewById(R.id.subpage_welcome_school_branding_image);
		
		mainContainer = mainContentView.findViewById(R.id.subpage_welcome_main_container);
		
		schoolLogo        = (WebImageView) mainContentView.findViewById(R.id.subpage_welcome_home_school_logo);
		schoolNameText    = (TextView) mainContentView.findViewById(R.id.subpage_welcome_home_school_name_textview);
		exitTestEnvButton = mainContentView.findViewById(R.id.subpage_welcome_home_exit_test_env_button);
		
		getStartedButton = mainContentView.findViewById(R.id.subpage_welcome_home_get_started_button);
		
		loginButton = mainContentView.findViewById(R.id.subpage_welcome_home_login_button);
		
		// Set up Ghost Login
		View ghostLoginButton = mainContentView.findViewById(R.id.subpage_welcome_home_reviewer_ghost_login_button);
		// Four quick taps on this button open the review password prompt.
		ghostLoginButton.setOnClickListener(new GhostLoginClickListener(controller));
		
		View devPageButton = mainContentView.findViewById(R.id.subpage_welcome_home_dev_button);
		
		// Only the generic app shows and wires the dev page button; otherwise the layout's own
		// visibility stands.
		if (WhiteLabelConfig.isGenericApp(controller.getMainActivity())) {
			
			devPageButton.setVisibility(View.VISIBLE);
			
			devPageButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.UNDEFINED) {
				
				@Override
				public void onClickImpl(View widget, @NonNull ActionCallback actionCallback) {
					
					controller.getDebugTools().openDevPage();
				}
			});
		}
		
		addSettingsListener(new NoOpLifecycleListener() {
			
			@Override
			public void onDestroy() {
				
				// Leaves the welcome flow once a persona is stored.
				if (controller.getSettings().getSelectedSchoolPersona() != null) {
					
					closeSubPage();
				}
			}
		});
		
		addModelListener(new EmptyFeedListener() {
			
			@Override
			public void onSchoolChanged() {
				
				refreshUI();
			}

			@Override
			public void onUserCanUseAsHostChanged() {

				refreshUI();
			}

			@Override
			public void onClientChanged() {

				refreshUI();
			}
		});
		
		addSessionManagerListener(new NoOpListener() {
			@Override public void onLoginStateChanged() {

				refreshUI();
			}
		});
		
		refreshUI();
	}
	
	@Override
	protected void refreshUIRun() {

		if (controller.getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED) {

			// Animates the close only when this page is on top, and removes it silently otherwise,
			// before campus selection opens.
			if (mainView.getPageManager().getTopPage() == this) {

				closeSubPage();

			} else {

				closeSubPageWithoutAnimation();
			}

			CampusSelectionPage.open(mainView);
			return;
		}

		// A configured client id means a branded build. Until its client is stored, the wait view
		// stays up and none of the views below are set; the next refresh comes from
		// onClientChanged.
		boolean screenWasOpenedForBranding = WhiteLabelConfig.getClientId(controller.getMainActivity()) != null;
		
		Client client = controller.getModel().getSchoolStore().getClient();
		
		if (client == null) {
			
			if (screenWasOpenedForBranding) {
				
				setWaitViewVisible(true);
				
				return;
			}
		}
		
		boolean sandbox    = controller.getSettings().hasSandboxClient();
		
		// Background is the branding color at 0.8 alpha over the branding image.
		mainContainer.setBackgroundColor(ViewUtils.withAlpha(BrandingStore.getUiBrandingColor(controller.getMainActivity()), 0.8F));
		
		if (client != null) brandingImage.setBitmapUrl(Client.getBrandingLogoURL(client, sandbox));
		
		schoolLogo.getImageView().setImageResource(R.mipmap.ic_launcher);
		
		// Without a client, the app label is shown and the login button is always visible; with a
		// client, the client's flag decides.
		if (client == null) {
			
			schoolNameText.setText(WhiteLabelConfig.getAppLabel(controller.getMainActivity()));
			
			loginButton.setVisibility(View.VISIBLE);
			
		} else {
			
			schoolNameText.setText(Client.getBrandingName(client, sandbox));
			
			loginButton.setVisibility(client.has_login_button_on_welcome_page ? View.VISIBLE : View.GONE);
		}
		
		exitTestEnvButton.setVisibility(sandbox ? View.VISIBLE : View.GONE);
		
		// Listeners are set again on every refresh, replacing the previous ones.
		exitTestEnvButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.WELCOME_EXIT_TEST_ENV) {
			
			@Override
			public void onClickImpl(View widget, @NonNull ActionCallback actionCallback) {
				
				controller.getSettings().setSandboxClient(null);
				
				actionCallback.runDefaultAction();
			}
		});
		
		getStartedButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.WELCOME_GET_STARTED) {
			
			@Override
			public void onClickImpl(View widget, @NonNull ActionCallback actionCallback) {
				
				// Clears any earlier login error before the load starts.
				controller.getModel().getUnreadContent().setLoginErrorReason(null);
				
				loadSchools(actionCallback);
			}
		});
		
		loginButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.SIGN_IN_BUTTON) {
			
			@Override
			public void onClickImpl(View widget, @NonNull ActionCallback actionCallback) {
				
				// Clears the stored persona so the login page opens without one.
				controller.getSettings().setSelectedSchoolPersona(null);
				
				controller.getModel().getUnreadContent().setLoginErrorReason(null);
				
				BlockingPage.openLogin(mainView);
				
				actionCallback.runDefaultAction();
			}
		});
		
		setWaitViewVisible(false);
	}
	
	/**
	 * Called with a null callback, no default action runs after routing.
	 */
	public void loadSchools(final @Nullable ActionCallback actionCallback) {
		
		schoolLoader.fetchSchoolPersonas(new ResultCallback<NonNullTriple<Integer, School, List<SchoolPersona>>>() {
			
			@Override
			public void result(@Nullable NonNullTriple<Integer, School, List<SchoolPersona>> registry) {

				onSchoolsLoaded(registry, actionCallback);
			}
		});
	}
	
	@UiThread private void onSchoolsLoaded(@Nullable NonNullTriple<Integer, School, List<SchoolPersona>> registry, @Nullable ActionCallback actionCallback) {
		
		// Null means there was no client, no group, no single school to pick, or a failed request.
		if (registry == null) {
			
			Client client = controller.getModel().getSchoolStore().getClient();
			
			if (client == null) {
				
				// Only the generic app offers school search; the chosen client and integrations
				// are stored and the search page closes.
				if (WhiteLabelConfig.isGenericApp(controller.getMainActivity())) {
					
					openPage(new SchoolSearchPage(controller.getMainView()) {
						
						@Override
						protected void onSchoolSelected(@NonNull Client client, @NonNull School school, @NonNull List<IntegrationData> integrations) {
							
							controller.getModel().getSchoolStore().setClientAndIntegrations(client, integrations);
							
							closeSubPage();
						}
					});
				}
				
				if (actionCallback != null) { actionCallback.runDefaultAction(); }
				
				return;
			}
			
			List<SimpleSchool> schools = controller.getSettings().hasSandboxClient() ? client.getSandboxSchools() : client.getProdSchools();
			
			// With no schools, nothing opens and only the default action runs.
			if (schools == null || schools.isEmpty()) {
				
				if (actionCallback != null) { actionCallback.runDefaultAction(); }
				
				return;
			}
			
			// Reached for instance when the group has several schools and none is selected, so the
			// user picks one here.
			openPage(new WelcomeSchoolSelectionPage(mainView, client));
		
		} else {
			
			// Stored before routing, so persona pages and getOutAnimation read the same school and
			// list.
			controller.getModel().getSchoolStore().setSchoolAndPersonas(registry.getSecond(), registry.getThird());
			
			List<SchoolPersona> personaList = registry.getThird();
			
			// No personas clears the stored one and closes; two or more go to
			// showPersonaSelection, which may still store one directly after filtering; exactly
			// one is stored here.
			if (personaList.size() < 1) {
				
				controller.getSettings().setSelectedSchoolPersona(null);
				
				closeSubPage();
				
			} else if (personaList.size() >= 2) {
				
				SchoolPersonaSelectionPage.showPersonaSelection(controller, personaList);
				
			} else {
				
				SchoolPersona persona = personaList.get(0);
				
				controller.getSettings().setSelectedSchoolPersona(persona);
				
				if (persona.login_requirement == 1) {
					
					// The group id is the first element of the triple, taken from the group the
					// school was picked from.
					BlockingPage.openForSchool(mainView, registry.getFirst().intValue(), registry.getSecond());
					
				} else {
					
					closeSubPage();
				}
			}
		}
		
		// Runs after every routing path except the two early returns above, which run it
		// themselves.
		if (actionCallback != null) { actionCallback.runDefaultAction(); }
	}
	
	@Override
	public boolean isFullScreen() { return true; }
	
	@Override
	public int getOutAnimation() {
		
		List<SchoolPersona> personaList = controller.getModel().getSchoolStore().getPersonas();
		
		// Example: three stored personas with one selected give -1; a single persona, an empty
		// list or no selection give 4.
		if (personaList != null && !personaList.isEmpty() && personaList.size() != 1 && controller.getSettings().getSelectedSchoolPersona() != null) {
			
			return -1;
		}
		
		return 4;
	}

	@Override
	public int getInAnimation() { return -1; }
}
