/*
 * Lets the user choose among a school's personas and stores the choice in settings.
 * showPersonaSelection drops personas with login requirement -1 when a user is signed in. It then
 * either stores the only remaining persona directly or opens this page. Storing a persona with
 * requirement 1 also opens the blocking login page. The page enables its next button only while
 * the adapter has a selection, and closes once the session connects or a persona is stored.
 */
package com.jalladex.view.welcome;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.chat.AppController;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.controller.service.lifecycle.NoOpLifecycleListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.subpages.SchoolPersonaAdapter;
import com.jalladex.view.subpages.login.blocking.BlockingPage;

import java.util.ArrayList;
import java.util.List;

class SchoolPersonaSelectionPage extends BackCloseSubPage {

	/**
	 * Filtered copy owned by the page; the adapter displays and selects from this list.
	 */
	@NonNull private final List<SchoolPersona> personas = new ArrayList<>();
	
	private SchoolPersonaAdapter adapter;
	private REButton  nextButton;
	
	@NonNull private SchoolPersonaAdapter createAdapter() {
		
		// Each selection change reruns refreshUI, so the next button follows the selection.
		return new SchoolPersonaAdapter(controller, mainView, personas) {
			
			@Override protected void onSelectionChanged() {
				
				SchoolPersonaSelectionPage.this.refreshUI();
			}
		};
	}
	
	private SchoolPersonaSelectionPage(@NonNull MainView mainView, @NonNull List<SchoolPersona> personas) {
		super(mainView);
		
		boolean showHidden = controller.getSessionManager().getCurrentUser() != null;
		
		for (SchoolPersona persona : personas) {
			
			// Same rule as showPersonaSelection, so a list already filtered there passes through
			// unchanged.
			if (persona.login_requirement == -1 && showHidden) continue;
			
			this.personas.add(persona);
		}
	}
	
	private static void selectPersona(@NonNull AppController controller, @NonNull SchoolPersona persona) {
		
		controller.getSettings().setSelectedSchoolPersona(persona);
		
		// Other requirement values only store the persona and open no page.
		if (persona.login_requirement == 1) {

			BlockingPage.openForPersona(controller.getMainView());
		}
	}
	
	static void showPersonaSelection(@NonNull AppController controller, @NonNull List<SchoolPersona> personas) {
		
		ArrayList<SchoolPersona> adjustedPersonas = new ArrayList<>();

		boolean showHidden = controller.getSessionManager().getCurrentUser() != null;

		for (SchoolPersona persona : personas) {

			if (persona.login_requirement == -1 && showHidden) continue;

			adjustedPersonas.add(persona);
		}

		// With nothing left after filtering, no page opens and no persona is stored.
		if (adjustedPersonas.isEmpty()) return;
		
		MainView mainView = controller.getMainView();
		
		// Example: three personas, one with requirement -1, and a signed-in user leave two, so the
		// page opens; with only one left, it is stored without showing a page.
		if (adjustedPersonas.size() > 1) {
			
			mainView.openPage(new SchoolPersonaSelectionPage(mainView, adjustedPersonas));
			
		} else {
			
			selectPersona(controller, adjustedPersonas.get(0));
		}
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() { return Screen.WELCOME_SCHOOL_PERSONA_SELECTION; }
	
	@Override
	public int getInAnimation() { return 0; }
	
	@Override
	public int getOutAnimation() {
		
		// Picks between two animation codes depending on whether a persona has been stored.
		return (controller.getSettings().getSelectedSchoolPersona() != null)
				? 4
				: 1;
	}
	
	@Override
	protected int getTitleStringResId() { return R.string.get_started; }
	
	@Override
	protected int getLayoutID() { return R.layout.subpage_welcome_school_persona_selection; }
	
	@Override
	protected void initComponents(View mainContentView) {
		
		ListView listView = (ListView) mainContentView.findViewById(R.id.subpage_welcome_school_persona_selection_listview);
		
		listView.setDivider(null);
		listView.setDividerHeight(0);
		
		nextButton = (REButton) mainContentView.findViewById(R.id.subpage_welcome_school_persona_selection_next_button);
		
		nextButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.WELCOME_SCHOOL_PERSONA_VALIDATION) {
			
			@Override
			public void onClickImpl(View widget, @NonNull ActionCallback actionCallback) {
				
				// A tap with no selection does nothing and reports no action; otherwise the
				// persona is stored before the action reports its id.
				SchoolPersona persona = adapter.getSelectedPersona();
				
				if (persona == null) return;
				
				selectPersona(controller, persona);
				
				actionCallback.runActionInContext(AnalyticsEvent.WELCOME_SCHOOL_PERSONA_VALIDATION, null, persona.id);
			}
		});
		
		// The adapter must exist before refreshUI below, since refreshUIRun reads its selection
		// along with the next button.
		listView.setAdapter(adapter = createAdapter());
		
		addSettingsListener(new NoOpLifecycleListener() {
			
			@Override
			public void onDestroy() {
				
				// Leaves the page once a persona has been stored by either path.
				if (controller.getSettings().getSelectedSchoolPersona() != null) {
					
					closeSubPage();
				}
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

		// Once the session is connected, the page closes without animation and the button update
		// is skipped.
		if (controller.getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED) {

			closeSubPageWithoutAnimation();
			return;
		}

		SchoolPersona selectedPersona = adapter.getSelectedPersona();
		
		nextButton.setEnabled(selectedPersona != null);
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// Closes at once when the constructor's filter left no persona to show.
		if (personas.isEmpty()) {
			
			closeSubPage();
		}
	}
}
