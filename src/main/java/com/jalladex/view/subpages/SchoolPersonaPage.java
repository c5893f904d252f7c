/*
 * Shows a radio list of school personas the user can log in as, and saves the chosen one. The
 * constructor filters the list and records the starting persona id. initComponents builds the
 * adapter and the done button, and refreshUIRun rebuilds one radio row per persona on each
 * refresh. Tapping a row sets the shared selectedPersona field and enables done only when the pick
 * differs from the starting persona. Done sends the persona id to the API, then closes the page on
 * success or hides the wait view on failure.
 */
package com.jalladex.view.subpages;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.ResourceListAdapter;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBRowItemRadio;

import java.util.List;

public class SchoolPersonaPage extends BackCloseSubPage {
	
	private final int initialPersonaId;
	@Nullable
	private SchoolPersona selectedPersona;
	@NonNull
	private final List<SchoolPersona> personas;
	private UIBlockRecyclerAdapter personaAdapter;
	private View doneButton;
	
	public SchoolPersonaPage(final MainView parentView, @Nullable final SchoolPersona selectedPersona, @NonNull final List<SchoolPersona> personas) {
		super(parentView);
		
		this.selectedPersona = selectedPersona;
		// The value -1 marks that no persona was selected at the start. The done button is enabled
		// when a tapped row's id differs from this value.
		initialPersonaId = selectedPersona == null ? -1 : selectedPersona.id;
		// Only the filtered list is kept and shown. A passed-in selection that is missing from it
		// gets no checked row, but its id still counts as the starting persona.
		this.personas = SchoolPersona.filterListWithLoginableOnly(personas);
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.SCHOOL_PERSONA_USER_EDIT;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.my_experience;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_user_school_persona_selection;
	}
	
	@Override
	protected void initComponents(final View pageView) {
		setWaitViewVisible(false);
		
		final RERecyclerView mainListView = pageView.findViewById(R.id.subpage_user_school_persona_selection_main_listview);
		
		doneButton = pageView.findViewById(R.id.subpage_user_school_persona_selection_done_button);
		
		personaAdapter = new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBRowItemRadio.Params.class);
		personaAdapter.setItemIdProvider(new ResourceListAdapter.ResourceItemIdAdapter<SchoolPersona>() {
			@Override
			public long getResourceId(@NonNull final SchoolPersona resource) {
				return resource.id;
			}
		});
		mainListView.setAdapter(personaAdapter);
		
		// Done stays disabled until the user taps a row whose id differs from the starting
		// persona.
		doneButton.setEnabled(false);
		doneButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.USER_SCHOOL_PERSONA_EDIT_DONE_BUTTON) {
			@Override
			public void onClickImpl(View view, @NonNull ActionCallback callback) {
				// The field is copied to a local so that the null check and the id read see the
				// same persona.
				final SchoolPersona persona = selectedPersona;
				if (persona == null) {
					return;
				}
				
				setWaitViewVisible(true);
				updatePersona(persona.id, new ResultCallback<User>() {
					@Override
					public void result(@Nullable final User user) {
						if (user == null) {
							setWaitViewVisible(false);
						}
						else {
							closeSubPage();
						}
					}
				});
				
				// This runs as soon as the request is sent, not when the API answers.
				callback.runDefaultAction();
			}
		});
		
		refreshUI();
	}
	
	protected void updatePersona(final int personaID, @NonNull final ResultCallback<User> callback) {
		controller.getApiClient().putUserSchoolPersonaId(personaID, new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable final User user) {
				callback.result(user);
			}
		});
	}
	
	@Override
	protected void refreshUIRun() {
		personaAdapter.clearItems();
		
		// Uses the same -1 mark as initialPersonaId, so with nothing selected no row is checked.
		final int selectedPersonaId = selectedPersona == null ? -1 : selectedPersona.id;
		for (final SchoolPersona persona : personas) {
			final boolean isSelected = selectedPersonaId == persona.id;
			final UIBRowItemRadio.Params param = new UIBRowItemRadio.Params(controller.getMainActivity());
			param.setSelected(isSelected)
					.setTitle(persona.name)
					.setAssociatedObject(persona)
					.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(final View view, @NonNull final ActionCallback callback) {
					selectedPersona = persona;
					// For example, with a starting persona of 3, tapping row 5 enables done, and
					// tapping row 3 again disables it.
					doneButton.setEnabled(persona.id != initialPersonaId);
					callback.runDefaultAction();
					// Rebuilds every row so that the radio check moves to the tapped persona.
					refreshUI();
				}
			});
			
			personaAdapter.addItem(param);
		}
		// Rows are cleared and re-added without per-item notifications, so one full notify
		// refreshes the list.
		personaAdapter.notifyDataSetChanged();
	}
	
}
