/*
 * Lists the available schools as radio rows and tracks which one the user picks. On Next it loads
 * that school's personas, then either applies the single loginable persona directly or opens a
 * persona chooser. Applying a persona fetches the app configuration for the school and persona
 * through SchoolConfigCallback. selectedSchoolId is seeded from the user's school on the first
 * refresh and mirrored into SchoolLoader with each change. The page closes itself whenever there
 * are no schools or no current user.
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
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SimpleSchool;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullTriple;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.welcome.SchoolLoader;
import com.jalladex.view.uicomponents.ResourceListAdapter;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItemRadio;

import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper;

import java.util.List;

public class SchoolSelectionPage extends BackCloseSubPage {
	
	/**
	 * Created in initComponents; refreshUIRun depends on it.
	 */
	private UIBlockRecyclerAdapter schoolAdapter;
	/**
	 * -1 means nothing chosen; both onNextClicked and refreshUIRun treat any value ≤ 0 as no
	 * selection.
	 */
	private int selectedSchoolId = -1;
	@NonNull
	private final SchoolLoader schoolPresenter;
	
	public SchoolSelectionPage(@NonNull MainView parentView) {
		super(parentView);
		
		// The loader receives the selected id through setSelectedSchoolId and later fetches
		// personas for it.
		schoolPresenter = new SchoolLoader(controller, this);
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.USER_SCHOOL_SELECTION;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.my_campus;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_user_school_selection;
	}
	
	@Override
	protected void initComponents(final View pageView) {
		// Shown again only by setSchoolPersona while the configuration request runs.
		setWaitViewVisible(false);
		
		final RERecyclerView mainListView = pageView.findViewById(R.id.subpage_user_school_selection_main_listview);
		
		schoolAdapter = new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBImageRowItemRadio.Params.class);
		// Gives the recycler stable item ids taken from the school ids.
		schoolAdapter.setItemIdProvider(new ResourceListAdapter.ResourceItemIdAdapter<SimpleSchool>() {
			@Override
			public long getResourceId(@NonNull final SimpleSchool resource) {
				return resource.id;
			}
		});
		mainListView.setAdapter(schoolAdapter);
		
		final View nextButton = pageView.findViewById(R.id.subpage_user_school_selection_next_button);
		nextButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.USER_SCHOOL_EDIT_NEXT) {
			@Override
			public void onClickImpl(final View view, @NonNull final ActionCallback callback) {
				onNextClicked(callback);
			}
		});
	}
	
	/**
	 * Checks run in order: missing schools or user closes the page, no selection does nothing, and
	 * no session only runs the default action; otherwise the personas are fetched.
	 */
	private void onNextClicked(final ActionCallback callback) {
		final List<SimpleSchool> schools = controller.getSchools();
		final User currentUser = controller.getSessionManager().getCurrentUser();
		if (schools.isEmpty() || currentUser == null) {
			closeSubPage();
			callback.runDefaultAction();
			return;
		}
		// no school selected yet
		if (selectedSchoolId <= 0) {
			// The callback's default action is deliberately not run on this path.
			return;
		}
		
		if (controller.getSessionManager().getCurrentSession() == null) {
			callback.runDefaultAction();
			return;
		}
		
		// Nothing is applied when the triple is null or has no personas; the default action runs
		// in every case.
		schoolPresenter.fetchSchoolPersonas(new ResultCallback<NonNullTriple<Integer, School, List<SchoolPersona>>>() {
			@Override
			public void result(@Nullable final NonNullTriple<Integer, School, List<SchoolPersona>> schoolTriple) {
				if (schoolTriple != null) {
					final List<SchoolPersona> personas = schoolTriple.getThird();
					if (!personas.isEmpty()) {
						selectPersona(schoolTriple.getSecond(), personas);
					}
				}
				callback.runDefaultAction();
			}
		});
	}
	
	/**
	 * Personas are filtered to the loginable ones. Exactly one match is applied directly, while
	 * zero or several open the chooser with the full, unfiltered list. Example: three personas
	 * with one loginable applies that one without asking.
	 */
	private void selectPersona(@NonNull final School school, @NonNull final List<SchoolPersona> personas) {
		final List<SchoolPersona> filteredPersonas = SchoolPersona.filterListWithLoginableOnly(personas);
		if (filteredPersonas.size() == 1) {
			// A null callback is passed because no chooser page is waiting for a result.
			setSchoolPersona(school, personas, filteredPersonas.get(0).id, null);
		}
		else {
			// The chooser's choice is routed back to setSchoolPersona together with the chooser's
			// own callback.
			openPage(new SchoolPersonaPage(mainView, null, personas) {
				@Override
				protected void updatePersona(final int personaID, @NonNull final ResultCallback<User> callback) {
					setSchoolPersona(school, personas, personaID, callback);
				}
			});
		}
	}
	
	private void setSchoolPersona(@NonNull final School school, @NonNull final List<SchoolPersona> personas, final int personaID, @Nullable final ResultCallback<User> callback) {
		// SchoolUserCallback hides the wait view again when the user update returns null.
		setWaitViewVisible(true);
		controller.getApiClient().getAppConfiguration(school.id, personaID, new SchoolConfigCallback(this, callback, school, personaID, personas));
	}
	
	@Override
	protected void refreshUIRun() {
		final List<SimpleSchool> schools = controller.getSchools();
		final User currentUser = controller.getSessionManager().getCurrentUser();
		if (schools.isEmpty() || currentUser == null) {
			closeSubPage();
			return;
		}
		
		// Seeds the selection from the user's school only while nothing is selected, so a tapped
		// choice survives later refreshes.
		if (selectedSchoolId <= 0) {
			selectedSchoolId = currentUser.school_id;
			schoolPresenter.setSelectedSchoolId(selectedSchoolId);
		}
		
		schoolAdapter.clearItems();
		// Rows are rebuilt on every refresh, and the row whose id equals selectedSchoolId is
		// checked.
		for (final SimpleSchool school : schools) {
			final UIBImageRowItemRadio.Params param = new UIBImageRowItemRadio.Params(controller.getMainActivity());
			param.setSelected(selectedSchoolId == school.id)
					.setImage(new ImageHelper.ImageSource(school.logo_url))
					.setTitle(school.name)
					.setAssociatedObject(school)
					.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(final View view, @NonNull final ActionCallback callback) {
					// The field and the loader are both updated, then refreshUI re-renders so the
					// radio mark moves to this row.
					selectedSchoolId = school.id;
					schoolPresenter.setSelectedSchoolId(school.id);
					callback.runDefaultAction();
					refreshUI();
				}
			});
			
			schoolAdapter.addItem(param);
		}
		schoolAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// Model listeners are registered here rather than in initComponents, and the page
		// refreshes when the school or host eligibility changes.
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onUserCanUseAsHostChanged() {
				refreshUI();
			}
			
			@Override
			public void onSchoolChanged() {
				refreshUI();
			}
		});
		
		refreshUI();
	}

}
