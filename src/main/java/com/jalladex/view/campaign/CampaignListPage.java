/*
 * Lists school campaigns in a pull-to-refresh recycler view, loading them page by page from the
 * API. Each row shows the campaign image, name and description. Tapping a row opens
 * CampaignInfoPage with the campaign object already loaded, so that page does not fetch it again.
 * A model listener reloads the list when the client changes, and refreshUI only asks the adapter
 * to refresh.
 */
package com.jalladex.view.campaign;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading.ItemsLoadedCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCampaign;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.ResourceListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper.ImageSource;

public class CampaignListPage extends BackCloseSubPage {

    /**
     * Assigned in initComponents, and refreshUI calls it directly, so initComponents must run
     * before any refresh.
     */
    private ResourceListAdapter<SchoolCampaign> campaignList;

    public CampaignListPage(MainView mainView) {
        super(mainView);
    }

    @NonNull @Override public Screen getAnalyticsCurrentContext() {
        return Screen.CAMPAIGN_LIST;
    }

    @Override public int getLayoutID() {
        return R.layout.subpage_campaigns;
    }

    @Override protected int getTitleStringResId() {
        return R.string.campaigns;
    }

    @Override public void initComponents(View root) {
        REPullRecyclerView pullListView = (REPullRecyclerView) root.findViewById(R.id.page_campaigns_pulllistview);
        pullListView.setAdapter(campaignList = new ResourceListAdapter<SchoolCampaign>(mainView.getController().getMainActivity(), pullListView) {

            // The adapter supplies the start index and page size. The API result goes to the
            // callback exactly as received.
            @Override protected void loadItems(int startIndex, int limit, @NonNull final ItemsLoadedCallback<SchoolCampaign> callback) {
                controller.getApiClient().getSchoolCampaigns(null, startIndex, limit, new GetRequestCallBack<ResourcesListResource<SchoolCampaign>>() {
                    @Override protected void requestResult(ResourcesListResource<SchoolCampaign> campaigns) {
                        callback.onItemsLoaded(campaigns);
                    }
                });
            }

            // The campaign id serves as the item type, so rows for campaigns with different ids
            // report different types.
            @Override protected int getItemType(@NonNull SchoolCampaign item) {
                return item.id;
            }

            // Row parameters come straight from the campaign: its image URL, name and description.
            @Override @NonNull protected AbstractUIBParams createParams(@NonNull SchoolCampaign item) {
                return new UIBImageRowItem.Params(controller.getMainActivity())
                        .setImage(new ImageSource(item.campaign_image_url))
                        .setTitle(item.name)
                        .setDescription(item.description);
            }
        });

        campaignList.setItemClickHandler(new ItemClickHandler<AbstractUIBParams>() {
            @Override public void onItemClick(@Nullable AbstractUIBParams clickedElement, @NonNull ActionCallback callback) {
                // Gets back the campaign tied to the clicked row's params; a click without one
                // does nothing.
                SchoolCampaign campaign = (SchoolCampaign) AbstractUIBParams.getAssociatedObject(clickedElement);
                if(campaign == null) return;

                openPage(new CampaignInfoPage(mainView, campaign));
                // The campaign id goes with the click action as its extra value once the detail
                // page is opened.
                callback.runActionWithExtra(campaign.id);
            }
        });

        // When the client changes, the list is reloaded so it shows that client's campaigns.
        addModelListener(new EmptyFeedListener() {
            @Override public void onClientChanged() {
                refreshUI();
            }
        });

        // First load of the list once the adapter and handlers are in place.
        refreshUI();
    }

    @Override public void refreshUI() {
        campaignList.refresh();
    }
}
