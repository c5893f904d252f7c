/*
 * Shows a store's home page: a pull-to-refresh list of the store's group threads, with a header
 * above it holding the store image, the name and blocks of deals or events plus articles. A
 * refresh goes through refreshUIImpl, which shows the wait view and fetches the store (and, for
 * service stores, its campus service) through fetchStoreWithService, then hands the result to a
 * StoreLoadCallback. runThenRefresh runs a runnable and then applyStoreData on the UI thread;
 * applyStoreData records the group id, sets the title, rebuilds the header in populateHeader and
 * points the thread presenter at the group. initComponents must run before any of this, because it
 * creates the header views, the four reusable UI blocks and the presenter that every later step
 * uses.
 */
package com.jalladex.view.store;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.RETextView;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ArticleResource;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.cache.item.ItemRef;
import com.jalladex.utils.pair.Triple;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.page.event.EventPage;
import com.jalladex.view.page.group.StoreSettingsPage;
import com.jalladex.view.page.social.wall.WallPageConfig;
import com.jalladex.view.feed.threads.SocialGroupThreadsPage;
import com.jalladex.view.page.members.StoreMembersPage;
import com.jalladex.view.page.resources.ResourcePage;
import com.jalladex.view.page.resources.ResourcesListPage;
import com.jalladex.view.page.subpage.FullImageSubPage;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItem;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItems;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBLocation;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import app.feed.listener.EmptyFeedListener;
import app.ui.ViewUtils;
import app.ui.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the WallPageConfig for its own SocialGroupThreadsPage presenter, which is built
 * with this page as its config.
 */
public class StoreHomePage extends BackCloseSubPage implements WallPageConfig {

    /**
     * Returned as the category id from getCategoryId; it stays null when the two-argument
     * constructor is used.
     */
    @Nullable private final Integer extraId;
    private final int storeId;

    private SocialGroupThreadsPage presenter; // group thread list; hides or shows the store header through its runnables


    private PullToRefreshListViewContainer listContainer;

    private View headerImageContainer;
    private WebImageView headerImage;
    private TextView headerTitle;
    private LinearLayout headerMainContainer;
    private View headerTopContainer;

    @Nullable
    private UIBLocation locationBlock = null;
    private UIBFeaturedItems featuredItems;
    private UIBFeaturedItems resourcesItems;
    private UIBListSectionTitle resourcesSectionTitle;
    private UIBListSectionTitle listSectionTitle;

    /**
     * Null until the first applyStoreData call, so the model listener in initComponents can tell
     * that no store has loaded yet.
     */
    @Nullable private Integer groupId;


    public StoreHomePage(@NonNull final MainView mainView, final int storeId) {
        this(mainView, storeId, null);
    }

    public StoreHomePage(@NonNull final MainView mainView, final int storeId, @Nullable final Integer extraId) {
        super(mainView);
        this.storeId = storeId;
        this.extraId = extraId;
    }

    /**
     * The subtitle may be null and is passed through as the hint text; the click listener is wired
     * into the card's params, so each card carries its own analytics event.
     */
    @NonNull private UIBFeaturedItem.Params buildFeaturedItem(@NonNull final String imageUrl, @NonNull final String title, @Nullable final String subtitle, @NonNull final ClickActionListener onFeaturedItemClickListener) {
        return new UIBFeaturedItem.Params(controller.getMainActivity())
                .setImageURL(imageUrl)
                .setTitleText(title)
                .setHintText(subtitle)
                .setOnClickListener(onFeaturedItemClickListener)
                ;
    }

    /**
     * Returns null for a null response, so the caller sees null rather than an empty list; an
     * empty resourcesList gives an empty list. Each card opens a DealPage for the given store id
     * and the deal id, and passes the deal id as the analytics extra.
     */
    @Nullable private List<UIBFeaturedItem.Params> dealsToFeaturedItems(final int storeId, @Nullable final ResourcesListResource<Deal> dealsRL) {
        if (dealsRL == null) {
            return null;
        }
        final List<UIBFeaturedItem.Params> res = new ArrayList<>();
        for (final Deal deal : dealsRL.resourcesList) {
            res.add(buildFeaturedItem(deal.image_url, deal.title, null, new ClickActionListener(AnalyticsEvent.DEAL_CARD_CLICK) {
                @Override public void onClickImpl(final View v, @NonNull final ActionCallback actionCallback) {
                    openPage(new DealPage(mainView, storeId, deal.id));
                    actionCallback.runActionWithExtra(deal.id);
                }
            }));
        }
        return res;
    }

    @Nullable private List<UIBFeaturedItem.Params> eventsToFeaturedItems(@Nullable final ResourcesListResource<Event> eventsRL) {
        if (eventsRL == null) {
            return null;
        }
        final List<UIBFeaturedItem.Params> featuredItems = new ArrayList<>();
        for (final Event event : eventsRL.resourcesList) {
            // event.start is epoch seconds; it is wrapped with EpochTime.fromSeconds and formatted
            // with the all-day flag to give the card's subtitle.
            final String subtitle = RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(event.start), event.is_all_day);
            featuredItems.add(buildFeaturedItem(event.getImageUrl(), event.title, subtitle, new ClickActionListener(AnalyticsEvent.EVENT_CARD_CLICK) {
                @Override public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                    openPage(new EventPage(mainView, event.id));
                    actionCallback.runActionWithExtra(event.id);
                }
            }));
        }
        return featuredItems;
    }

    /**
     * Picks the source by Store.isDealsStore: deals stores get a deals request, all others get a
     * store-events request. Both pass 1 and 6 as the paging arguments, and the callback receives
     * the converted list, or null when the response is null.
     */
    final void loadStoreItems(@NonNull final Store store, @NonNull final ResultCallback<List<UIBFeaturedItem.Params>> callback) {
        final int id = store.id;
        if (Store.isDealsStore(store)) {
            controller.getApiClient().getDeals(null, id, 1, 6, new GetRequestCallBack<ResourcesListResource<Deal>>() {
                @Override protected void requestResult(@Nullable ResourcesListResource<Deal> dealsRL) {
                    callback.result(dealsToFeaturedItems(id, dealsRL));
                }
            });
        } else {
            controller.getApiClient().getEventsForStoreId(null, id, 1, 6,  new GetRequestCallBack<ResourcesListResource<Event>>() {
                @Override protected void requestResult(@Nullable ResourcesListResource<Event> eventsRL) {
                    callback.result(eventsToFeaturedItems(eventsRL));
                }
            });
        }
    }

    /**
     * Same pattern as loadStoreItems but for articles, with an extra null argument before the
     * callback; a null response reaches the callback as null.
     */
    final void loadArticleItems(@NonNull final Store store, @NonNull final ResultCallback<List<UIBFeaturedItem.Params>> callback) {
        controller.getApiClient().getArticleResourcesForStore(null, store.id, 1, 6, null, new GetRequestCallBack<ResourcesListResource<ArticleResource>>() {
                @Override protected void requestResult(@Nullable ResourcesListResource<ArticleResource> toolsRL) {
                    callback.result(articlesToFeaturedItems(toolsRL));
                }
            });
    }

    /**
     * Each article becomes a card with its cover image, title and excerpt as the hint; a click
     * opens a ResourcePage and records the article id as the analytics extra.
     */
    @Nullable private List<UIBFeaturedItem.Params> articlesToFeaturedItems(@Nullable final ResourcesListResource<ArticleResource> articlesRL) {
        if (articlesRL == null) {
            return null;
        }
        final List<UIBFeaturedItem.Params> res = new ArrayList<>();
        for (final ArticleResource article : articlesRL.resourcesList) {
            res.add(buildFeaturedItem(article.cover_image_url, article.title, article.content_excerpt, new ClickActionListener(AnalyticsEvent.RESOURCE_CARD_CLICK) {
                @Override public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                    openPage(new ResourcePage(mainView, article.id));
                    actionCallback.runActionWithExtra(article.id);
                }
            }));
        }
        return res;
    }

    /**
     * Both steps touch views, so they are posted to the UI thread; afterRefresh runs first, before
     * the new data is applied.
     */
    final void runThenRefresh(@NonNull final StoreHomeData data, final Runnable afterRefresh) {
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                afterRefresh.run();
                applyStoreData(data);
            }
        });
    }

    /**
     * Rebuilds the whole header from scratch on every call, so it can run again after each
     * refresh.
     */
    private void populateHeader(@NonNull final StoreHomeData data) {
            final String imageUrl = data.getImageUrl();

        headerImage.setBitmapUrl(imageUrl);
        // A blank URL clears the click listener so the empty image area does not open a
        // full-screen page.
        if (CoreUtils.isBlank(imageUrl)) {
            headerImageContainer.setOnClickListener(null);
        } else {
            headerImageContainer.setOnClickListener(new ClickActionListener(AnalyticsEvent.IMAGE_FULLSCREEN_CLICK) {
                @Override public void onClickImpl(final View v, @NonNull final ActionCallback actionCallback) {
                    openPage(new FullImageSubPage(mainView, imageUrl));
                    actionCallback.runActionWithExtra(storeId);
                }
            });
        }

        final Store store = data.getStore();

        headerTitle.setText(store.name);

        // Captured in a local so the join, members and settings listeners below use this store's
        // group id, not the field.
        final int groupId = store.group_id;
        final boolean resourcePrimary = data.isJoined();
        final SocialGroup socialGroup = data.getGroup();
        final boolean alreadyMember = socialGroup != null && socialGroup.is_member;
        final boolean showMembers = data.canShowMembers();


        //header
        final int selectedLayoutId;
        if (resourcePrimary && alreadyMember) {
            selectedLayoutId = R.layout.subpage_store__header__joined;
        } else if (resourcePrimary) {
            selectedLayoutId = R.layout.subpage_store__header__not_joined;
        } else {
            selectedLayoutId = R.layout.subpage_store_info__content;
        }
        // Clearing first also detaches the reused UI block views from the last pass; Android's
        // addView throws if a child still has a parent, so re-adding them depends on this.
        headerMainContainer.removeAllViews();
        ViewUtils.getInflater(controller.getMainActivity()).inflate(selectedLayoutId, headerMainContainer, true);

        // In the joined layout the blocks are appended after the inflated content: 12 dp
        // separator, featured title and cards, resources title and cards, then a 1 dp separator.
        if (selectedLayoutId == R.layout.subpage_store__header__joined) {

            headerMainContainer.addView(ViewUtils.getInflater(controller.getMainActivity()).inflate(R.layout.component_simple_line_separator_full_12_dp, null));

            headerMainContainer.addView(listSectionTitle.getInflatedView());
            headerMainContainer.addView(featuredItems.getInflatedView());

            headerMainContainer.addView(resourcesSectionTitle.getInflatedView());
            headerMainContainer.addView(resourcesItems.getInflatedView());
            headerMainContainer.addView(ViewUtils.getInflater(controller.getMainActivity()).inflate(R.layout.component_simple_line_separator_full_1_dp_embedded, null));

        } else {
            // Here every block is inserted at index 0, so they go in reverse. Trace for the info
            // layout: [content] becomes [sep, content], then [resources, sep, content], then
            // [resTitle, resources, ...], then [featured, ...], ending as [listTitle, featured,
            // resTitle, resources, sep, content].
            if (selectedLayoutId == R.layout.subpage_store_info__content) {
                headerMainContainer.addView(ViewUtils.getInflater(controller.getMainActivity()).inflate(R.layout.component_simple_line_separator_full_12_dp, null), 0);
            }
            headerMainContainer.addView(resourcesItems.getInflatedView(), 0);
            headerMainContainer.addView(resourcesSectionTitle.getInflatedView(), 0);

            headerMainContainer.addView(featuredItems.getInflatedView(), 0);
            headerMainContainer.addView(listSectionTitle.getInflatedView(), 0);
        }

        final List<UIBFeaturedItem.Params> featuredItemsParams = data.getFeaturedItems();
        // An empty list hides both the title and the cards; the list itself must be non-null since
        // isEmpty is called on it directly.
        if (featuredItemsParams.isEmpty()) {
            listSectionTitle.setVisible(false);
            featuredItems.setVisible(false);
        } else {
            listSectionTitle.setVisible(true);
            featuredItems.setVisible(true);
            listSectionTitle.setParams(new UIBListSectionTitle.Params(controller.getMainActivity())
                    .setTitleTextResId(data.getSectionTitleResId())
                    .setActionButtonText(R.string.view_all)
                    .setActionButtonAction(new ClickActionListener(data.getViewAllEvent()) {
                        @Override public void onClickImpl(final View v, @NonNull final ActionCallback actionCallback) {
                            data.openViewAll(mainView);
                            actionCallback.runDefaultAction();
                        }
                    })
            );
            featuredItems.setParams(new UIBFeaturedItems.Params(controller.getMainActivity()).setFeaturedItems(featuredItemsParams));
        }

        // Same show/hide rule as the featured section, with a fixed title and the same view-all
        // event.
        final List<UIBFeaturedItem.Params> resourceItemParams = data.getResourcesItems();
        if (resourceItemParams.isEmpty()) {
            resourcesSectionTitle.setVisible(false);
            resourcesItems.setVisible(false);
        } else {
            resourcesSectionTitle.setVisible(true);
            resourcesItems.setVisible(true);
            resourcesSectionTitle.setParams(new UIBListSectionTitle.Params(controller.getMainActivity())
                    .setTitleTextResId(R.string.resources)
                    .setActionButtonText(R.string.view_all)
                    .setActionButtonAction(new ClickActionListener(data.getViewAllEvent()) {
                        @Override public void onClickImpl(final View v, @NonNull final ActionCallback actionCallback) {
                            // Uses store.id, so the full list is for the store that was shown when
                            // the header was built.
                            openPage(new ResourcesListPage(mainView, store.id));
                            actionCallback.runDefaultAction();
                        }
                    })
            );
            resourcesItems.setParams(new UIBFeaturedItems.Params(controller.getMainActivity()).setFeaturedItems(resourceItemParams));
        }

        // Only the info layout gets a location block; the old block is killed before a new one is
        // made, so repeated refreshes keep just one alive.
        if (selectedLayoutId == R.layout.subpage_store_info__content) {
            UIBLocation.kill(locationBlock);
            final UIBlocksContainer uiBlocksContainer = (UIBlocksContainer) headerMainContainer.findViewById(R.id.subpage_store_info__content_ui_block);
            locationBlock = StoreInfoPage.createLocationBlock(controller, mainView, data, uiBlocksContainer);
        } else {
            // These views are looked up by id and each one is null-checked, because the two header
            // layouts that reach this branch need not contain all of them.
            final View joinButtonContainer = headerMainContainer.findViewById(R.id.subpage_store_header_join_button_container);
            final TextView joinButton = headerMainContainer.findViewById(R.id.subpage_store_header_join_button);
            final RETextView descriptionTextView = headerMainContainer.findViewById(R.id.subpage_store_header_description);

            final View buttonMembers = headerMainContainer.findViewById(R.id.subpage_store_header_button_members);
            final View buttonSettings = headerMainContainer.findViewById(R.id.subpage_store_header_button_settings);
            final View buttonInfo = headerMainContainer.findViewById(R.id.subpage_store_header_button_info);

            if (joinButtonContainer != null && joinButton != null) {
                // Members never see the join button's container.
                joinButtonContainer.setVisibility(alreadyMember ? View.GONE : View.VISIBLE);
                joinButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.JOIN_GROUP) {
                    @Override
                    public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                        // While user actions are blocked the click returns before disabling the
                        // button or running the action callback.
                        if (controller.isUserActionBlocked()) {
                            return;
                        }

                        // The button stays disabled during the request and is re-enabled on the UI
                        // thread when the result arrives, whatever the result; refreshUI then
                        // reloads the page so the layout follows the new membership.
                        joinButton.setEnabled(false);
                        controller.getApiClient().setSocialGroupMembership(groupId, true, new ResultCallback<Boolean>() {
                            @Override public void result(@Nullable final Boolean result) {
                                controller.getMainActivity().runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        joinButton.setEnabled(true);
                                    }
                                });
                                refreshUI();
                            }
                        });
                        actionCallback.runDefaultAction();
                    }
                });
            }
            if (descriptionTextView != null) {
                final String description = store.description;
                descriptionTextView.setVisibility(CoreUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
                descriptionTextView.setText(description);
                // Link clicks in the description are logged against this store's id.
                descriptionTextView.setLinkClickAnalyticsActionParams(new ItemRef(store.id));
            }
            if (buttonMembers != null) {
                // Visibility follows data.canShowMembers(); the listener is set either way.
                buttonMembers.setVisibility(showMembers ? View.VISIBLE : View.GONE);
                buttonMembers.setOnClickListener(new ClickActionListener(AnalyticsEvent.SHOW_MEMBERS) {
                    @Override
                    public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                        openPage(new StoreMembersPage(mainView, store, groupId));
                        actionCallback.runDefaultAction();
                    }
                });
            }
            if (buttonSettings != null) {
                buttonSettings.setOnClickListener(new ClickActionListener(AnalyticsEvent.STORE_HOME_SETTINGS) {
                    @Override
                    public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                        openPage(new StoreSettingsPage(mainView, groupId));
                        actionCallback.runDefaultAction();
                    }
                });
            }
            if (buttonInfo != null) {
                buttonInfo.setOnClickListener(new ClickActionListener(AnalyticsEvent.STORE_HOME_INFO) {
                    @Override
                    public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                        openPage(new StoreInfoPage(mainView, data));
                        actionCallback.runDefaultAction();
                    }
                });
            }
        }
    }

    /**
     * Must run on the UI thread (runThenRefresh posts it there), since it changes the title, the
     * header and the list container.
     */
    private void applyStoreData(@NonNull final StoreHomeData data) {
        final Store store = data.getStore();

        // Setting this makes the model listener in initComponents start reacting to social group
        // changes.
        this.groupId = store.group_id;
        this.setTitleComponentText(data.getTitle());

        populateHeader(data);

        // groupId was just set from an int, so unboxing cannot fail here. Example: group_id 0
        // gives the presenter a null group id and turns pull-to-refresh off; group_id 12 with
        // refresh allowed gives the presenter 12 and turns it on.
        final boolean isDeals = groupId > 0;
        final boolean refreshAllowed = data.isRefreshAllowed();
        presenter.setGroupId(isDeals ? groupId : null);
        listContainer.setPullToRefreshMotionEnabled(isDeals && refreshAllowed);
    }

    /**
     * Chains two requests. When the store is null or not a service, the callback gets a null
     * service at once; otherwise the campus service is fetched by the same store id and the
     * callback gets both. In every case the triple carries the HTTP error code from the store
     * request only.
     */
    protected void fetchStoreWithService(@NonNull final Callback<Triple<Store, CampusService, Integer>> callback ) {
        controller.getApiClient().getStore(null, storeId, new GetRequestCallBack<Store>() {
            @Override protected void requestResult(@Nullable Store store, int httpErrorCode, String httpErrorMessage) {
                if (store == null || !store.isService) {
                    callback.result(new Triple<Store, CampusService, Integer>(store, null, httpErrorCode));
                    return;
                }
                controller.getApiClient().getCampusServiceByStoreId(null, storeId, new GetRequestCallBack<CampusService>() {
                    @Override protected void requestResult(@Nullable CampusService service) {
                        callback.result(new Triple<Store, CampusService, Integer>(store, service, httpErrorCode));
                    }
                });
            }
        });
    }

    /**
     * Part of WallPageConfig; it comes straight from the constructor's extra id.
     */
    @Nullable
    @Override
    public Integer getCategoryId() {
        return extraId;
    }

    @Nullable
    @Override
    public Integer getAccTravFirstBodyViewId() {
        // Points accessibility traversal at the pull-to-refresh list's internal view as the first
        // body element.
        return R.id.pull_to_refresh_internal_view;
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.STORE_HOME;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_store;
    }

    /**
     * Page-viewed analytics events carry the store id as their extra.
     */
    @Nullable
    @Override
    protected Integer getLogEventPageViewedExtraId() {
        return storeId;
    }

    /**
     * The title reads as loading until applyStoreData replaces it with data.getTitle().
     */
    @Override
    protected int getTitleStringResId() {
        return R.string.loading;
    }

    @Override
    protected void initComponents(final View view) {

        listContainer = view.findViewById(R.id.page_wall_threads_list);

        // Inflated with no parent because it is added to the list as a header view, so it scrolls
        // with the thread list.
        final View header = ViewUtils.getInflater(controller.getMainActivity()).inflate(R.layout.subpage_store__header, null);
        AccessibilityUtils.setImportance(header, AccessibilityUtils.Importance.NO);

        headerImageContainer = header.findViewById(R.id.subpage_store_header_imageview_container);
        headerImage = header.findViewById(R.id.subpage_store_header_imageview);
        headerTitle = header.findViewById(R.id.subpage_store_header_title_textview);
        headerTopContainer = header.findViewById(R.id.subpage_store_header_top_container);
        headerMainContainer = header.findViewById(R.id.subpage_store_header_main_container);
        // These four blocks are created once here and then moved in and out of headerMainContainer
        // by each populateHeader call.
        listSectionTitle = UIBlocksContainer.createUIBlock(controller.getMainActivity(), UIBListSectionTitle.class);
        featuredItems = UIBlocksContainer.createUIBlock(controller.getMainActivity(), UIBFeaturedItems.class);
        resourcesSectionTitle = UIBlocksContainer.createUIBlock(controller.getMainActivity(), UIBListSectionTitle.class);
        resourcesItems = UIBlocksContainer.createUIBlock(controller.getMainActivity(), UIBFeaturedItems.class);

        listContainer.getListView().addHeaderView(header);
        // Kept off until applyStoreData decides from the group id and the loaded data.
        listContainer.setPullToRefreshMotionEnabled(false);

        // The presenter fills the thread list; its hide and show runnables toggle the header's top
        // and main parts together.
        presenter = new SocialGroupThreadsPage(controller, mainView, this, this.view);
        presenter.setSearchGravity(0);
        presenter.setOnHideRunnable(new Runnable() {
            @Override public void run() {
                    headerTopContainer.setVisibility(View.GONE);
                    headerMainContainer.setVisibility(View.GONE);
            }
        });
        presenter.setOnShowRunnable(new Runnable() {
            @Override public void run() {
                    headerTopContainer.setVisibility(View.VISIBLE);
                    headerMainContainer.setVisibility(View.VISIBLE);
            }
        });
        // Refreshes only when the unread flag for this store's group changes. Example: cachedValue
        // null and newValue false do not match, so it refreshes and caches false; a later false
        // does nothing, and a change to true refreshes again.
        addModelListener(new EmptyFeedListener() {
            private Boolean cachedValue = null;
                @Override public void onSocialGroupsChanged() {
                    if (groupId == null) { // Store not loaded yet, nothing to refresh
                        return;
                    }
                    final boolean newValue = controller.getModel().getUnreadContent().hasSocialGroup(groupId);
                    if (!CoreUtils.objectsEqual(newValue, cachedValue)) {
                        cachedValue = newValue;
                        refreshUI();
                    }
                }
            });

        // The first load, triggered once all components exist.
        refreshUI();
    }

    /**
     * The location block is killed as well, since populateHeader may have created one that the
     * base class does not know about.
     */
    @Override
    public synchronized void kill() {
        super.kill();
        UIBLocation.kill(locationBlock);
    }

    /**
     * The wait view is shown before fetching; the store result and onRefreshCompleted both go to a
     * StoreLoadCallback built for this page.
     */
    @Override
    protected void refreshUIImpl(@NonNull final Runnable onRefreshCompleted) {
        setWaitViewVisible(true);
        fetchStoreWithService(new StoreLoadCallback(this, onRefreshCompleted));
    }
}
