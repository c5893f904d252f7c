/*
 * Answers a friend request from another user in two chained API calls. It first fetches the
 * incoming requests from that user, then sends accept or decline for the first one found, and
 * reports success to the optional callback only when the second call returns HTTP 200.
 */
package com.jalladex.view.profile.otheruser;

import app.chat.AppController;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;

class FriendRequestHelper
{
    static void respondToFriendRequest(AppController controller, int userId, boolean accept, @Nullable Callback<Boolean> completeCallback)
    {
        controller.getApiClient().getFriendRequestIncoming(userId, new GetRequestCallBack<ResourcesListResource<FriendRequest>>() {
            @Override
            protected void requestResult(ResourcesListResource<FriendRequest> resources)
            {
                // When no result comes back or the list is empty, there is nothing to answer, so
                // false is reported and the second request is never sent.
                if (resources == null || resources.resourcesList.isEmpty()) {
                    Callback.result(completeCallback, false);
                    return;
                }
                
                // Only the first incoming request is answered, so any further requests from the
                // same user are left as they are.
                int requestId = resources.resourcesList.get(0).id;
                controller.getApiClient().putFriendRequest(requestId, accept, new PutRequestCallBack<PlainTextResource>() {
                    @Override
                    public void requestResult(PlainTextResource result, int httpCode, String message)
                    {
                        // Only an exact 200 counts as success; any other code, such as 201 or 204,
                        // is reported as false.
                        Callback.result(completeCallback, httpCode == 200);
                    }
                });
            }
        });
    }
}
