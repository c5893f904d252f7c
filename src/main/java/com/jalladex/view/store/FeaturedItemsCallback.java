/*
 * Continues the store home load by taking the list that loadArticleItems produced and starting
 * loadStoreItems, carrying that list forward so the last step can put both lists into
 * StoreHomeData.
 */
package com.jalladex.view.store;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.Triple;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItem;

import java.util.List;

class FeaturedItemsCallback extends ResultCallback<List<UIBFeaturedItem.Params>> {
    final StoreLoadCallback loadCallback;
    final Store store;
    /**
     * Raw Triple passed on from StoreLoadCallback, so later steps must cast its second element to
     * CampusService.
     */
    final Triple data;

    FeaturedItemsCallback(StoreLoadCallback loadCallback, Store store, Triple data) {
        this.loadCallback = loadCallback;
        this.store = store;
        this.data = data;
    }

    @Override
    public void result(@Nullable List<UIBFeaturedItem.Params> params) {
        loadCallback.page.loadStoreItems(store, new GroupFeaturedItemsCallback(this, params));
    }
}
