/*
 * Shows the enrollment home for the chosen term and runs a paged class search. Terms come first
 * from enrollmentCache and fill the spinner; choosing one, or the first by default, fetches the
 * term's enrollments, then its shopping cart, and only then rebuilds the list. A search builds
 * JSON criteria from the term and subject and loads page 1; each further page is appended to
 * results and the list is rebuilt. The three class lists, criteria and nextPage are shared by all
 * the callbacks, and showList clears the adapter and redraws it from them every time.
 */
package com.jalladex.view.page.enrollment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.middlewareapi.resource.Terms;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.IntegrationConfigData;
import com.jalladex.studentlifemobileapi.resource.subresource.IntegrationExtraData;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBButton;
import com.jalladex.view.uicomponents.uiblock.UIBEnrollmentClassListItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enrollment's home: the term, the classes enrolled in and those in the shopping cart, and the class search by
 * subject, its results a page at a time. A class row opens its {@link ClassDetailPage}.
 */
public class EnrollmentHomePage extends EnrollBasePage {
	
	private Spinner termSpinner;
	private EditText subjectEditText;
	private UIBlockListAdapter adapter;
	
	/**
	 * Enrolled and cart classes of the current term, replaced rather than merged each time
	 * selectTerm's requests answer.
	 */
	@NonNull private final List<EnrollmentClass> enrolled = new ArrayList<>();
	@NonNull private final List<EnrollmentClass> cart = new ArrayList<>();
	/**
	 * Search results of every page loaded so far, in page order; cleared on a new search or on
	 * switching to another term.
	 */
	@NonNull private final List<EnrollmentClass> results = new ArrayList<>();
	/**
	 * Null until the first search; while null, the search title, results and More button are left
	 * out of the list.
	 */
	@Nullable private JSONObject criteria;
	/**
	 * Page the More button asks for next; 0 or less hides the button.
	 */
	private int nextPage = 0;
	
	/**
	 * The page carries an empty intent; the integration's config, null included, is handed to
	 * EnrollmentCache.setConfig.
	 */
	public EnrollmentHomePage(@NonNull MainView mainView, @Nullable IntegrationConfigData config) {
		super(mainView, new IntentArgs(new Intent()));
		EnrollmentCache.setConfig(config);
	}
	
	/** Opens the enrollment of the school's integration that has it (its extra data of the enrollment type). */
	public static void open(@NonNull final MainView mainView) {
		// Without a school id no request is made and nothing opens.
		final Integer schoolId = mainView.getController().getSessionManager().getSchoolId();
		if (schoolId == null) {
			return;
		}
		mainView.getController().getApiClient().getAllIntegrationData(schoolId, new GetRequestCallBack<ResourcesListResource<IntegrationData>>() {
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<ResourcesListResource<IntegrationData>> result) {
				// A null resource means the request failed, so only the HTTP error is shown.
				ResourcesListResource<IntegrationData> list = SLMAPIRequestResult.getResource(result);
				if (list == null) {
					mainView.getController().showHttpErrorMessage(SLMAPIRequestResult.getHttpResponseCode(result));
					return;
				}
				// The first extra data of the enrollment type that has config, across integrations
				// in list order, opens the page; if none qualifies, nothing happens.
				for (IntegrationData data : list.resourcesList) {
					for (IntegrationExtraData extra : data.extra_data) {
						if (extra.extra_data_type == IntegrationExtraData.EXTRA_DATA_TYPE_ENROLLMENT && extra.config_data != null) {
							mainView.openPage(new EnrollmentHomePage(mainView, extra.config_data));
							return;
						}
					}
				}
			}
		});
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.ENROLLMENT_HOME;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_enrollment_home;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.enrollment;
	}
	
	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		
		termSpinner = view.findViewById(R.id.enrollment_home_term_spinner);
		subjectEditText = view.findViewById(R.id.enrollment_home_subject_edittext);
		// The adapter is given every Params class it will hold: section titles, class rows and the
		// More results button.
		adapter = new UIBlockListAdapter(context, UIBListSectionTitle.Params.class, UIBEnrollmentClassListItem.Params.class, UIBButton.Params.class);
		((ListView) view.findViewById(R.id.enrollment_home_list)).setAdapter(adapter);
		
		view.findViewById(R.id.enrollment_home_search_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.ENROLLMENT_PERFORM_CLASS_SEARCH_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				search();
				callback.runDefaultAction();
			}
		});
		
		enrollmentCache.fetchTerms(new RequestCallback<List<Terms>>() {
			@Override
			public void onStart() {
				loadingIndicator.setLoading(true);
			}
			
			@Override
			public void onResult(@Nullable List<Terms> terms) {
				loadingIndicator.setLoading(false);
				// A failed fetch (null) is treated as no terms: the spinner gets no items and no
				// term is selected.
				final List<Terms> list = terms == null ? new ArrayList<Terms>() : terms;
				List<String> names = new ArrayList<>();
				for (Terms term : list) {
					names.add(term.TermDescr);
				}
				// Names are added in the list's order, so a spinner position indexes the same term
				// in list.
				termSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names));
				termSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
						selectTerm(list.get(position));
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				// The first term is selected explicitly so the lists load without the user
				// choosing.
				if (!list.isEmpty()) {
					selectTerm(list.get(0));
				}
			}
		}, true);
	}
	
	@Override
	protected void refreshUIRun() {
		// A refresh reloads the current term's enrollments and cart; before any term is chosen
		// there is nothing to reload.
		if (enrollmentCache.currentTerm != null) {
			selectTerm(enrollmentCache.currentTerm);
		}
	}
	
	/** Loads the term's enrollments and shopping cart. */
	private void selectTerm(@NonNull final Terms term) {
		// Terms are compared by reference: picking another term drops the old search results and
		// paging, while reloading the same term keeps them.
		if (term != enrollmentCache.currentTerm) {
			results.clear();
			nextPage = 0;
		}
		enrollmentCache.currentTerm = term;
		enrollmentCache.cacheInvalidated = false;
		enrollmentCache.fetchCurrentEnrollments(term.TermNo, new RequestCallback<List<EnrollmentClass>>() {
			@Override
			public void onResult(@Nullable List<EnrollmentClass> enrollments) {
				enrolled.clear();
				if (enrollments != null) {
					enrolled.addAll(enrollments);
				}
				// The cart is fetched only after enrollments answer, so showList runs once with
				// both sections filled; a null answer just leaves that section empty.
				enrollmentCache.fetchShoppingCart(term.TermNo, new RequestCallback<List<EnrollmentClass>>() {
					@Override
					public void onResult(@Nullable List<EnrollmentClass> cartClasses) {
						cart.clear();
						if (cartClasses != null) {
							cart.addAll(cartClasses);
						}
						showList();
					}
				});
			}
		});
	}
	
	private void search() {
		Terms term = enrollmentCache.currentTerm;
		// With no term selected yet, the search button does nothing.
		if (term == null) {
			return;
		}
		try {
			criteria = new JSONObject()
					.put("institution", enrollmentCache.getInstitutionName())
					.put("termNo", term.TermNo);
			// The subject is trimmed and, when not empty, upper-cased with Locale.US so the result
			// doesn't depend on the device language: "  math " becomes "MATH". An empty subject is
			// left out of the criteria.
			String subject = subjectEditText.getText().toString().trim();
			if (!CoreUtils.isEmpty(subject)) {
				criteria.put("subject", subject.toUpperCase(java.util.Locale.US));
			}
		} catch (JSONException e) {
			// If the JSON can't be built, the search stops before results are cleared or a page is
			// requested.
			return;
		}
		// The criteria are also stored in enrollmentCache.queryParams; results are cleared before
		// page 1 so a new search doesn't append to the old one.
		enrollmentCache.queryParams = criteria;
		results.clear();
		loadPage(1);
	}
	
	private void loadPage(int page) {
		// Pages are loaded only for the criteria of the last search.
		if (criteria == null) {
			return;
		}
		searchClasses(criteria, page, new RequestCallback<NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData>>() {
			@Override
			public void onStart() {
				loadingIndicator.setLoading(true);
			}
			
			@Override
			public void onResult(@Nullable NonNullPair<List<EnrollmentClass>, EnrollmentClass.MetaData> result) {
				loadingIndicator.setLoading(false);
				if (result != null) {
					// A page's classes are appended; its metadata gives the next page number,
					// which showList uses to show or hide the More button.
					results.addAll(result.getFirst());
					nextPage = result.getSecond().nextPage;
				} else {
					// On failure the classes loaded so far stay, but paging stops: nextPage 0
					// hides the More button.
					nextPage = 0;
				}
				showList();
			}
		});
	}
	
	private void showList() {
		adapter.clear();
		addSection(R.string.enrolled_classes, enrolled);
		addSection(R.string.shopping_cart, cart);
		if (criteria != null) {
			// Once a search has run, its title reads no classes found whenever results is empty,
			// for example after a search without matches or right after switching term.
			adapter.add(new UIBListSectionTitle.Params(context).setTitleTextResId(results.isEmpty() ? R.string.no_classes_found : R.string.search_results));
			addClasses(results);
			if (nextPage > 0) {
				adapter.add(new UIBButton.Params(context).setText(R.string.more_results).setOnClickListener(new ClickActionListener(AnalyticsEvent.ENROLLMENT_SEARCH_BUTTON) {
					@Override
					public void onClickImpl(View v, @NonNull ActionCallback callback) {
						// nextPage is read when clicked; it holds the value from the last page
						// loaded, since every load rebuilds this button.
						loadPage(nextPage);
						callback.runDefaultAction();
					}
				}));
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	private void addSection(int titleResId, @NonNull List<EnrollmentClass> classes) {
		// An empty list adds neither title nor rows, so a term with no enrollments shows no
		// enrolled section at all.
		if (!classes.isEmpty()) {
			adapter.add(new UIBListSectionTitle.Params(context).setTitleTextResId(titleResId));
			addClasses(classes);
		}
	}
	
	private void addClasses(@NonNull List<EnrollmentClass> classes) {
		for (final EnrollmentClass c : classes) {
			// Each row shows the config's DefaultList fields, or is given null when
			// enrollmentCache has no config.
			AbstractUIBParams<?> params = new UIBEnrollmentClassListItem.Params(context).setEnrollment(c)
					.setDynamicFields(enrollmentCache.config == null ? null : enrollmentCache.config.DefaultList)
					.setOnClickAction(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
						@Override
						public void onClickImpl(View v, @NonNull ActionCallback callback) {
							// The clicked class reaches ClassDetailPage through
							// enrollmentCache.selectedClass, since the page's intent is empty.
							enrollmentCache.selectedClass = c;
							openPage(new ClassDetailPage(mainView, new IntentArgs(new Intent())));
							callback.runDefaultAction();
						}
					});
			adapter.add(params);
		}
	}
}
