/*
 * Starts the store home load from a Triple of store, campus service and an integer, then chains
 * the callbacks that load article items, then store items, then possibly the social group.
 */
package com.jalladex.view.store;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.utils.Callback;
import com.jalladex.utils.pair.Triple;

class StoreLoadCallback extends Callback<Triple<Store, CampusService, Integer>> {
    final StoreHomePage page;
    final Runnable onLoaded;

    StoreLoadCallback(StoreHomePage page, Runnable onLoaded) {
        this.page = page;
        this.onLoaded = onLoaded;
    }

    @Override
    public void result(@NonNull Triple<Store, CampusService, Integer> data) {
        final Store store = data.getFirst();
        // With no store, the third element serves as the HTTP error code and nothing further
        // loads.
        if (store == null) {
            page.closeSubPageWithHttpErrorCode(data.getThird());
            return;
        }

        page.loadArticleItems(store, new FeaturedItemsCallback(this, store, data));
    }
}
