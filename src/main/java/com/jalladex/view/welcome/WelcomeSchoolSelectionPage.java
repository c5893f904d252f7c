/*
 * WelcomeSchoolSelectionPage shows the client's school list, sandbox or production, as selectable
 * buttons tinted with each school's branding color. Tapping a school stores its id both here and
 * in the SchoolLoader, enables the next button and redraws the list. The next button asks the
 * loader for the school and its personas, stores them in the school store and opens persona
 * selection. Going back clears the school and the confirmation flag. Listeners close the page once
 * the session connects or a persona is selected.
 */
package com.jalladex.view.welcome;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.controller.service.lifecycle.NoOpLifecycleListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SimpleSchool;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullTriple;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBlockListItemWithSelectableButton;
import app.feed.listener.EmptyFeedListener;
import app.theme.BrandingStore;
import app.ui.ViewUtils;

import java.util.List;

class WelcomeSchoolSelectionPage extends BackCloseSubPage{
	
	/**
	 * Supplies the sandbox and production school lists read in refreshUIRun.
	 */
	@NonNull private final Client client;

	private UIBlockListAdapter schoolAdapter;
	private View nextButton;

	/**
	 * Stays null until a school is tapped, so on first display no row is highlighted.
	 */
	private @Nullable Integer selectedSchoolId;
	/**
	 * Resolved once in the constructor and used as the background of unselected rows.
	 */
	private final int whiteColor;
	
	/**
	 * Gets the selected id on each tap and later fetches the personas for that school.
	 */
	private final SchoolLoader presenter;
	
	WelcomeSchoolSelectionPage(@NonNull MainView mainView, @NonNull Client client){
		super(mainView);
		this.client = client;
		this.presenter = new SchoolLoader(controller, this);
		this.whiteColor = ViewUtils.getColorRes(controller.getMainActivity(), R.color.white);
	}

	//support custom transitions
	@Override public int getInAnimation() { return 0; }
	/**
	 * The exit animation depends only on whether settings already hold a selected school persona.
	 */
	@Override public int getOutAnimation() {
		return controller.getSettings().getSelectedSchoolPersona() != null ? 4 : 1;
	}

	//support custom screen analytics name
	@Override public @NonNull Screen getAnalyticsCurrentContext() {
		return Screen.WELCOME_SCHOOL_SELECTION;
	}

	//support custom screen title
	@Override protected int getTitleStringResId() {
		return R.string.get_started;
	}

	//support custom back button action
	@Override
	protected void actionBackButton(@NonNull ActionCallback callback) {
		// Clears the stored school and personas, unconfirms the selection, and clears cookies
		// unless settings say to keep them. interceptBackButtonAction repeats the same steps, so
		// the on-screen and physical back buttons leave the same state.
		controller.getModel().getSchoolStore().setSchoolAndPersonas(null, null);
		controller.getModel().getUnreadContent().setSchoolSelectionConfirmed(false);
		if(!controller.getSettings().isKeepCookies()){
			ViewUtils.clearCookies(controller.getMainActivity());
		}

		super.actionBackButton(callback);
	}

	//support default back button action when user taps on physical back button
	@Override public boolean interceptBackButtonAction() {
		controller.getModel().getSchoolStore().setSchoolAndPersonas(null, null);
		controller.getModel().getUnreadContent().setSchoolSelectionConfirmed(false);

		if(!controller.getSettings().isKeepCookies()){
			ViewUtils.clearCookies(controller.getMainActivity());
		}

		return super.interceptBackButtonAction();
	}

	@Override protected int getLayoutID() { return R.layout.subpage_welcome_school_selection; }
	@Override protected void initComponents(View v){

		setWaitViewVisible(false);
		
		final ListView listView = v.findViewById(R.id.subpage_welcome_school_selection_listview);
		{
			listView.setDivider(null);
			listView.setDividerHeight(0);
			
			// Rows are not clickable as a whole. Selection comes only from each row's button
			// listener set in refreshUIRun.
			listView.setAdapter(schoolAdapter = new UIBlockListAdapter(controller.getMainActivity(), UIBlockListItemWithSelectableButton.Params.class){
				@Override protected boolean isRowClickable(int position) { return false; }
			});
		}
		
		nextButton = v.findViewById(R.id.subpage_welcome_school_selection_next_button);
		nextButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.WELCOME_SETUP_NEXT){
			@Override public void onClickImpl(View v, @NonNull ActionCallback callback){
				// On a non-null result, the second value, the school, and the third value, its
				// personas, are stored, and persona selection opens.
				presenter.fetchSchoolPersonas(new ResultCallback<NonNullTriple<Integer, School, List<SchoolPersona>>>() {
					@Override public void result(@Nullable NonNullTriple<Integer, School, List<SchoolPersona>> value) {
						if (value != null) {
							controller.getModel().getSchoolStore().setSchoolAndPersonas(value.getSecond(), value.getThird());
							SchoolPersonaSelectionPage.showPersonaSelection(controller, value.getThird());
						}

						// Runs even when the result is null, so the click action always finishes.
						callback.runDefaultAction(); //default callback
					}
				});
			}
		});
		// Stays disabled until a school row is tapped.
		nextButton.setEnabled(false);
		
			
		addModelListener(new EmptyFeedListener(){
			@Override public void onClientChanged(){
				refreshUI();
			}
		});

		addSessionManagerListener(new NoOpListener(){
			@Override public void onLoginStateChanged(){
				// Once the session is connected, this page is closed without animation.
				if(controller.getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED){
					closeSubPageWithoutAnimation();
				}
			}
		});

		addSettingsListener(new NoOpLifecycleListener() {
			@Override
			public void onDestroy() {
				// When settings are destroyed with a persona already selected, the page is closed.
				if(controller.getSettings().getSelectedSchoolPersona() != null) {
					closeSubPage();
				}
			}
		});

		// Fills the list for the first time.
		refreshUI();
	}
	
	/**
	 * Clears the adapter and rebuilds every row, so the highlight follows selectedSchoolId. A null
	 * school list leaves the list empty.
	 */
	@Override protected void refreshUIRun(){
		super.refreshUIRun();
		
		schoolAdapter.clear();

		List<SimpleSchool> schools;
		// The sandbox list is used when settings have a sandbox client, otherwise the production
		// list.
		if(controller.getSettings().hasSandboxClient()) { //app sandbox mode enabled
			schools = client.getSandboxSchools();
		}
		else {
			schools = client.getProdSchools();
		}

		if (schools != null) {
			for (final SimpleSchool school : schools) {
				// Uses the school's branding color, with the app's UI branding color passed as the
				// fallback.
				int schoolColor = ViewUtils.parseColor(school.branding_color, BrandingStore.getUiBrandingColor(controller.getMainActivity()));

				schoolAdapter.add(
						new UIBlockListItemWithSelectableButton.Params(controller.getMainActivity())
								.setSelected(CoreUtils.objectsEqual(selectedSchoolId, school.id))
								.setSelectedTextColor(Color.WHITE)
								.setUnselectedTextColor(ViewUtils.getColorRes(controller.getMainActivity(), R.color.gray))
								.setSelectedBGColor(schoolColor)
								.setUnselectedBGColor(whiteColor)
								.setButtonText(school.name)
								.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
									@Override
									public void onClickImpl(View v, @NonNull ActionCallback callback) {
										// The field drives the row highlight on rebuild, and the
										// presenter needs the id for the fetch.
										selectedSchoolId = school.id;
										presenter.setSelectedSchoolId(school.id);

										nextButton.setEnabled(true);

										// The next button takes on the school's color only when
										// its background is a RoundedRippleDrawable.
										// postInvalidate redraws it.
										Drawable drawable = nextButton.getBackground();
										if (drawable instanceof RoundedRippleDrawable) {
											((RoundedRippleDrawable) drawable).setFillColor(ViewUtils.parseColor(school.branding_color, BrandingStore.getUiBrandingColor(controller.getMainActivity())));
											nextButton.postInvalidate();
										}

										callback.runDefaultAction();

										// Rebuilds the rows so the tapped school is shown as
										// selected and the previous one is not.
										refreshUI();
									}
								})
				);
			}
		}
		schoolAdapter.notifyDataSetChanged();
	}
}
