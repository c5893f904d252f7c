/*
 * Shows a paged list of campus services from the API, filtered by a configured set of included and
 * excluded category ids, an optional category picked in a dialog, and a search query.
 * initComponents builds the picker, the list adapter and the search helper, then calls refreshUI.
 * Each refresh goes through refreshUIImpl, which keeps its completion callback in pendingCallback.
 * On the first refresh it loads the categories. After that it clears and reloads the list. The
 * stored callback is posted to the UI thread when the categories or a page of services arrive.
 */
package com.jalladex.view.campus;

import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading.ItemsLoadedCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.CampusServiceCategory;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.page.picker.CategoryPickerBase;
import com.jalladex.view.search.SearchHelper;
import com.jalladex.view.uicomponents.ResourceListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import java.util.ArrayList;
import java.util.List;

public class CampusServicesPage extends BackCloseSubPage
{
    /**
     * Never null after construction. An empty include list means every category that is not in
     * excludedCategoryIds is allowed.
     */
    @NonNull private final List<Integer> includedCategoryIds;
    @NonNull private final List<Integer> excludedCategoryIds;

    /**
     * Set once the picker reports its categories. Until then, refreshUIImpl loads categories
     * instead of the list.
     */
    private boolean categoriesLoaded = false;
    private CategoryPickerBase.CategoryPickerDialog categoryPicker = null;

    private ResourceListAdapter adapter;
    private SearchHelper<Void> searchView;

    private String searchQuery = "";

    /**
     * Completion callback of the latest refreshUIImpl call. It is cleared right after it is
     * posted, so each stored callback runs once even if several loads finish.
     */
    private Runnable pendingCallback = null;

    // Filter state
    private Integer selectedCategoryId = null;

    public CampusServicesPage(MainView mainView, @Nullable List<Integer> includedCategoryIds, @Nullable List<Integer> excludedCategoryIds)
    {
        super(mainView);
        // Null lists are replaced by empty ones, so isCategoryExcluded and loadItems can use them
        // without null checks.
        this.includedCategoryIds = includedCategoryIds == null ? new ArrayList<Integer>() : includedCategoryIds;
        this.excludedCategoryIds = excludedCategoryIds == null ? new ArrayList<Integer>() : excludedCategoryIds;
    }

    private void initCategoryPicker()
    {
        categoryPicker = new CategoryPickerBase.CategoryPickerDialog(mainView, this, getTitleString())
        {
            @Override public void onCategoriesLoaded(List<CategoryPickerBase.CategoryItem> items)
            {
                super.onCategoriesLoaded(items);
                // The flag must be set before refreshUI, so the next refreshUIImpl reloads the
                // list instead of loading categories again. The callback of the refresh that
                // started the load is released first.
                CampusServicesPage.this.categoriesLoaded = true;
                CampusServicesPage.this.runPendingCallback();
                CampusServicesPage.this.refreshUI();
            }

            @Override protected CategoryPickerBase createPicker()
            {
                return new CategoryPickerBase(CampusServicesPage.this.mainView, this, CampusServicesPage.this.selectedCategoryId)
                {
                    @Override protected void onCategorySelected(Integer categoryId)
                    {
                        // A null selection means no category is picked, so loadItems falls back to
                        // the configured include list.
                        CampusServicesPage.this.selectedCategoryId = categoryId;
                        CampusServicesPage.this.postSearchHintUpdate();
                        CampusServicesPage.this.refreshUI();
                    }
                };
            }

            @Override protected void loadCategories()
            {
                CampusServicesPage.this.controller.getApiClient().getCampusServicesCategories(null, new GetRequestCallBack<ResourcesListResource<CampusServiceCategory>>()
                {
                    @Override protected void requestResult(ResourcesListResource<CampusServiceCategory> result)
                    {
                        List<CategoryPickerBase.CategoryItem> items = new ArrayList<>();
                        // A null result still reports an empty list, so categoriesLoaded becomes
                        // true and the page does not stay waiting.
                        if (result != null)
                        {
                            for (CampusServiceCategory category : result.resourcesList)
                                if (!isCategoryExcluded(category.id)) items.add(new CategoryPickerBase.CategoryItem(category.id, category.name));
                        }

                        onCategoriesLoaded(items);
                    }
                });
            }
        };
    }

    private boolean isCategoryExcluded(int categoryId)
    {
        // && binds tighter than ||. An id is kept only if the include list is empty or contains
        // it, and the exclude list does not. Example: with included [1, 2] and excluded [2], id 1
        // is kept, id 2 is dropped by the exclude list, and id 3 is dropped for missing from the
        // include list.
        return !includedCategoryIds.isEmpty() && !includedCategoryIds.contains(categoryId) || excludedCategoryIds.contains(categoryId);
    }

    private void runPendingCallback()
    {
        if (pendingCallback != null)
        {
            final Runnable callback = pendingCallback;
            // This can be reached from an API response callback, so the stored callback is posted
            // to the main activity's UI thread. The field is cleared after posting, not after
            // running.
            controller.getMainActivity().runOnUiThread(new Runnable()
            {
                @Override public void run()
                {
                    callback.run();
                }
            });

            pendingCallback = null;
        }
    }

    // Updates the search hint on the UI thread
    private void postSearchHintUpdate()
    {
        controller.getMainActivity().runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                updateSearchHint();
            }
        });
    }

    // Update search hint text based on the current filter state
    // Hint: Search in ____
    private void updateSearchHint()
    {
        // Falls back to the page title when no picker item's id matches selectedCategoryId, for
        // example before the categories have loaded.
        String searchInText = getTitleString();

        if (categoryPicker != null)
        {
            for (CategoryPickerBase.CategoryItem category : categoryPicker.getItems())
                if (CoreUtils.objectsEqual(category.id, selectedCategoryId))
                {
                    searchInText = category.name;
                    break;
                }
        }

        searchView.getHintView().setHint(controller.getMainActivity().getString(R.string.search_in_x, searchInText));
    }

    // Page Info

    @Override
    @NonNull
    public Integer getAccTravFirstBodyViewId()
    {
        return R.id.pull_to_refresh_internal_view;
    }

    @Override
    protected void getAccTravOrderViewIds(@NonNull List<Integer> buffer)
    {
        // Accessibility traversal order is the header controls first, then the list body.
        buffer.add(R.id.header_close_button);
        buffer.add(R.id.header_title_textview);
        buffer.add(R.id.header_filter_button);
        buffer.add(R.id.header_search_button);
        buffer.add(getAccTravFirstBodyViewId());
    }

    @Override
    @NonNull
    public Screen getAnalyticsCurrentContext()
    {
        return Screen.CAMPUS_SERVICE_LIST;
    }

    @Override
    protected int getTitleStringResId()
    {
        return R.string.campus_directory;
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.subpage_campus_services;
    }

    @Override protected int getSoftInputMode()
    {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    @Override
    public void initComponents(View view)
    {
        // The picker must exist before the refreshUI at the end, so refreshUIImpl starts loading
        // categories instead of releasing the callback straight away.
        initCategoryPicker();

        REPullRecyclerView pullRecyclerView = view.findViewById(R.id.subpage_campus_services_listview);

        adapter = new ResourceListAdapter<CampusService>(controller.getMainActivity(), pullRecyclerView)
        {
            @Override protected View createEmptyView()
            {
                return PagingListAdapter.createMessageView(controller.getMainActivity(),
                                                           null,
                                                           controller.getMainActivity().getString(R.string.no_search_results),
                                                           null, null);
            }

            @Override
            protected void loadItems(int skip, int amount, @NonNull final ItemsLoadedCallback<CampusService> callback)
            {
                // Queries shorter than three characters are sent as no search. For example, "ab"
                // lists every service, while "abc" filters.
                String search = searchQuery.length() < 3 ? null : searchQuery;

                String excludedIdsParam = CoreUtils.joinComma(excludedCategoryIds);
                // A picked category replaces the configured include list as the category filter.
                // The exclusions are sent either way.
                String includedCategoryId = selectedCategoryId == null ? CoreUtils.joinComma(includedCategoryIds) : selectedCategoryId + "";

                controller.getApiClient().getCampusServices(null, includedCategoryId, excludedIdsParam, search, skip, amount, new GetRequestCallBack<ResourcesListResource<CampusService>>()
                {
                    @Override protected void requestResult(ResourcesListResource<CampusService> result)
                    {
                        callback.onItemsLoaded(result);
                        // Releases the refresh callback once a page of services has arrived.
                        CampusServicesPage.this.runPendingCallback();
                    }
                });
            }

            @Override protected int getItemType(@NonNull CampusService item)
            {
                // Each service id is used as that row's item type.
                return item.id;
            }

            @Override
            @NonNull protected AbstractUIBParams createParams(@NonNull CampusService campusService)
            {
                UIBImageRowItem.Params params = new UIBImageRowItem.Params(controller.getMainActivity());

                params.setImage(new ImageHelper.ImageSource(campusService.logo_url))
                      .setTitle(campusService.name)
                      .setDescription(campusService.description);

                return params;
            }
        };

        searchView = new SearchHelper<Void>(controller.getMainActivity(), this, view)
        {
            @Override
            protected void performSearch(String text, final ResultCallback<List<Void>> callback)
            {
                final String previousQuery = searchQuery;
                searchQuery = text;

                // If both the old and the new query are under three characters, loadItems would
                // send the same request, so the search completes without reloading. For example,
                // going from "a" to "ab" skips the reload, and going from "ab" to "abc" reloads.
                if (previousQuery.length() < 3 && text.length() < 3) callback.result(null);
                else adapter.refreshWithCallback(new Runnable() { @Override public void run() { callback.result(null); } });
            }

            @Override
            protected void onSearchResults(List<Void> list) {}
        };
        postSearchHintUpdate();

        pullRecyclerView.getRecyclerView().addOnScrollListener(searchView.getRecyclerScrollListener());
        adapter.setItemClickHandler(new ItemClickHandler<AbstractUIBParams>()
        {
            @Override public void onItemClick(@Nullable AbstractUIBParams imageParams, @NonNull ActionCallback actionCallback)
            {
                // Rows with no associated service are ignored.
                CampusService service = (CampusService)AbstractUIBParams.getAssociatedObject(imageParams);
                if (service == null) return;

                openPage(new ServicePage(mainView, service.id));
                // The service id is passed along as the action's extra.
                actionCallback.runActionWithExtra(service.id);
            }
        });

        pullRecyclerView.setAdapter(adapter);
        // A client change reruns the whole refresh with the current filters.
        addModelListener(new EmptyFeedListener()
        {
            @Override public void onClientChanged()
            {
                refreshUI();
            }
        });

        refreshUI();
    }

    @Override
    protected void refreshUIImpl(@NonNull final Runnable callback)
    {
        // The callback is stored so it runs when either the category load or the list load
        // completes. If categories are not loaded yet, the picker's load is started instead. Its
        // completion calls refreshUI again, and that call then reloads the list.
        pendingCallback = callback;
        // With no picker there is nothing to wait for, so the callback is released at once.
        if (categoryPicker == null) runPendingCallback();
        else if (categoriesLoaded)
        {
            controller.getMainActivity().runOnUiThread(new Runnable()
            {
                @Override public void run()
                {
                    // Old rows are cleared and the view notified before refresh loads items with
                    // the current query and filters.
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                    adapter.refresh();
                }
            });
        }
        else categoryPicker.startLoading();
    }
}
