/*
 * Lets the user search schools by name and pick one from the results, handing the chosen school's
 * client, school and integrations to a subclass. The SearchBar overrides route queries to
 * searchSchools, which calls the API and returns the school list or null, and route results to
 * showSearchResults, which switches to the UI thread and rebuilds the list. Tapping a row fetches
 * the school's client and integrations and, on success, calls onSchoolSelected; on failure the
 * wait view is hidden again.
 */
package com.jalladex.view.subpages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.search.SearchBar;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullTriple;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import java.util.ArrayList;
import java.util.List;

public abstract class SchoolSearchPage extends BackCloseSubPage {
	
	private TextView searchField;
	private ListView resultList;
	
	protected SchoolSearchPage(MainView parentPageContext) {
		super(parentPageContext);
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.SELECT_SCHOOL;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.find_your_school;
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_select_school;
	}

	@Override
	public void initComponents(View rootView) {
		setWaitViewVisible(false);
		
		searchField = rootView.findViewById(R.id.component_search_bar_search_edittext);
		searchField.setHint(R.string.type_in_school_name);
		
		// The SearchBar is bound to the field, progress bar and clear button by id; only its two
		// overrides connect it to this page.
		new SearchBar<School>(controller.getMainActivity(), rootView, 
				R.id.component_search_bar_search_edittext, 
				R.id.component_search_bar_progressbar, 
				R.id.component_search_bar_clear_search_button) {

			@Override
			protected void performSearch(String search, ResultCallback<List<School>> callback) {
				SchoolSearchPage.this.searchSchools(search, callback);
			}

			@Override
			protected void onSearchResults(List<School> searchResult) {
				SchoolSearchPage.this.showSearchResults(searchResult);
			}
		};
		
		resultList = rootView.findViewById(R.id.subpage_select_school_search_result);
		// Hidden until a search returns at least one school.
		resultList.setVisibility(View.GONE);
	}
	
	private void searchSchools(String searchQuery, ResultCallback<List<School>> callback) {
		controller.getApiClient().getSchool(searchQuery, new GetRequestCallBack<ResourcesListResource<School>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<School> schools) {
				if (schools == null) {
					// A failed request yields null instead of a list.
					callback.result(null);
				} else {
					callback.result(schools.resourcesList);
				}
			}
		});
	}
	
	private void showSearchResults(List<School> schools) {
		// Null results are treated as an empty list, which hides the result list.
		if (schools == null) { schools = new ArrayList<>(); }
		final List<School> finalSchools = schools;
		// Results are applied on the UI thread, whichever thread delivered them.
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateResultList(finalSchools);
			}
		});
	}
	
	private void updateResultList(final List<School> schools) {
		resultList.setVisibility(schools.isEmpty()? View.GONE : View.VISIBLE);
		// The listener and adapter are replaced for every result set, and both read the same
		// schools list captured here, so click positions match displayed rows.
		resultList.setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, ActionCallback onClickCallback) {
				School school = schools.get(position);
				if (school == null) { return; }
				
				// Stays visible on success; only a null result hides it again here.
				setWaitViewVisible(true);
				controller.getResourceController().getClientSchoolAndIntegrations(school.id, new ResultCallback<NonNullTriple<Client, School, List<IntegrationData>>>() {
					@Override
					public void result(@Nullable NonNullTriple<Client, School, List<IntegrationData>> clientSchoolIntegsPair) {
						if (clientSchoolIntegsPair == null) {
							setWaitViewVisible(false);
							return;
						}
						
						onSchoolSelected(clientSchoolIntegsPair.getFirst(), clientSchoolIntegsPair.getSecond(), clientSchoolIntegsPair.getThird());
					}
				});
				
				// Reported immediately with the school id, without waiting for the client and
				// integrations lookup.
				onClickCallback.runActionWithExtra(school.id);
			}
		});

		// Built without a backing list; getCount and getItem read straight from schools, so three
		// schools give three rows showing their names.
		resultList.setAdapter(new ListItemAdapter<String>(controller.getMainActivity(), android.R.layout.simple_list_item_1) {
			@Override
			@NonNull
			public View getItemView(int position, View convertView, ViewGroup parent) {
				String schoolName = getItem(position);
				// Only new rows inflate a layout and cache their name view in the tag; recycled
				// rows reuse that tag.
				if (convertView == null) {
					convertView = controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_school_list_element_display, parent, false);
					convertView.setTag(new SchoolViewHolder(convertView));
				}

				SchoolViewHolder holder = (SchoolViewHolder) convertView.getTag();
				holder.schoolNameView.setText(schoolName);
				return convertView;
			}

			@Override
			public int getCount() {
				return schools.size();
			}

			@Override
			public String getItem(int position) {
				return schools.get(position).name;
			}
		});
		
	}

	/**
	 * Called only when the client, school and integrations lookup returns a non-null result, with
	 * the wait view still showing.
	 */
	protected abstract void onSchoolSelected(@NonNull Client client, @NonNull School school, @NonNull List<IntegrationData> supportedIntegrations);
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		// searchField is assigned in initComponents, so focusing waits until the view is added.
		ViewUtils.focusAndShowKeyboard(controller.getMainActivity(), searchField);
	}
	
	private static final class SchoolViewHolder  {
		final TextView schoolNameView;

		SchoolViewHolder(View view) {
			schoolNameView =  view.findViewById(R.id.component_school_list_element_display_school_name);
		}
	}
}
