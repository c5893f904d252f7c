/*
 * Takes the loadStoreItems list and either finishes the load at once or first fetches the store's
 * social group. Both paths build a StoreHomeData and hand loadCallback's onLoaded to
 * runThenRefresh.
 */
package com.jalladex.view.store;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItem;

import java.util.List;

class GroupFeaturedItemsCallback extends ResultCallback<List<UIBFeaturedItem.Params>> {
    final FeaturedItemsCallback featuredCallback;
    /**
     * Holds the list that FeaturedItemsCallback received from loadArticleItems, and StoreHomeData
     * takes it after the loadStoreItems list.
     */
    final List storeItems;

    GroupFeaturedItemsCallback(FeaturedItemsCallback featuredCallback, List storeItems) {
        this.featuredCallback = featuredCallback;
        this.storeItems = storeItems;
    }

    @Override
    public void result(@Nullable List<UIBFeaturedItem.Params> params) {
        // A group_id of zero or below, or no signed-in user, skips the group request and passes
        // null as the group.
        if (featuredCallback.store.group_id <= 0 || featuredCallback.loadCallback.page.controller.getSessionManager().getCurrentUser() == null) {
            featuredCallback.loadCallback.page.runThenRefresh(new StoreHomeData(featuredCallback.store,
                    (CampusService) featuredCallback.data.getSecond(), featuredCallback.store.group_id, null, params, storeItems), featuredCallback.loadCallback.onLoaded);
        } else {
            featuredCallback.loadCallback.page.controller.getApiClient().getSocialGroup(featuredCallback.store.group_id,
                    new SocialGroupCallback(this, params));
        }
    }
}
