/*
 * Ends the load when the store has a positive group_id and a user is signed in, building
 * StoreHomeData with the fetched SocialGroup plus the two item lists carried by the earlier
 * callbacks.
 */
package com.jalladex.view.store;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import java.util.List;

class SocialGroupCallback extends GetRequestCallBack<SocialGroup> {
    /**
     * items is the loadStoreItems list passed in by GroupFeaturedItemsCallback.
     */
    final GroupFeaturedItemsCallback groupCallback; final List items;

    SocialGroupCallback(GroupFeaturedItemsCallback groupCallback, List items) {
        this.groupCallback = groupCallback;
        this.items = items;
    }

    @Override
    protected void requestResult(@Nullable SocialGroup group, int httpErrorCode, String httpErrorMessage) {
        // A null group stops the load by closing the sub-page with the HTTP code, so onLoaded is
        // never handed to runThenRefresh on this path.
        if (group == null) {
            groupCallback.featuredCallback.loadCallback.page.closeSubPageWithHttpErrorCode(httpErrorCode);
            return;
        }
        groupCallback.featuredCallback.loadCallback.page.runThenRefresh(new StoreHomeData(groupCallback.featuredCallback.store,
                (CampusService) groupCallback.featuredCallback.data.getSecond(), groupCallback.featuredCallback.store.group_id, group, items, groupCallback.storeItems),
                groupCallback.featuredCallback.loadCallback.onLoaded);
    }
}
