/*
 * Extends the API bridge so that the store announcement, favorites and notifications fetches pass
 * their callbacks through the service's ReviewAwareRequests before the request goes out. For
 * favorites and notifications, all callbacks are first gathered into one callback that fans the
 * result out through RequestBatchCallBack. That single callback is then wrapped, and only the
 * wrapped one reaches the parent request. As a result, every listener receives the same result,
 * filtered or not.
 */
package com.jalladex.controller.service.review;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.REService;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.SLMAPIBridgeProperties;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.StoreAnnouncement;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestBatchCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

public class ServiceBridge extends SLMAPIBridge
{
	/**
	 * Read on every call to get the current ReviewAwareRequests rather than keeping one.
	 */
	@NonNull private final REService service;
	
	public ServiceBridge(@NonNull REService service, SLMAPIBridgeProperties serviceEndpoints, SLMAPICallBack connectionManager)
	{
		super(serviceEndpoints, connectionManager);
		this.service = service;
	}

	@Override
	public void getStoreAnnouncements(Integer school_id, int app_version, int platform, GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> callback)
	{
		// A null callback stays null, and for other users the original callback is passed on
		// unchanged.
		GetRequestCallBack<ResourcesListResource<StoreAnnouncement>>	reviewerCallBack
				=	service.getReviewAwareRequests().wrapStoreAnnouncementCallback(callback);
		super.getStoreAnnouncements(school_id, app_version, platform, reviewerCallBack);
	}
	
	@Override
	public void getUserFavorites(boolean fullDetails, final GetRequestCallBack<ResourcesListResource<UserFavorite>>... callbacks)
	{
		// The inner callback is never null, so whether it gets wrapped depends only on the
		// reviewer check.
		GetRequestCallBack<ResourcesListResource<UserFavorite>> reviewerCallback	=
				service.getReviewAwareRequests().wrapFavoritesCallback(new GetRequestCallBack<ResourcesListResource<UserFavorite>>()
		{			
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<ResourcesListResource<UserFavorite>> result)
			{
				// Filtering happens before this point, so every vararg callback sees the same
				// already-filtered list.
				RequestBatchCallBack<ResourcesListResource<UserFavorite>> batchRequest	= new RequestBatchCallBack<ResourcesListResource<UserFavorite>>(callbacks);
				batchRequest.requestCompleted(result);
			}
		});
		
		super.getUserFavorites(fullDetails, reviewerCallback);
	}
	
	@Override
	public void getUserNotifications(int page, final GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>... callbacks)
	{
		GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>	reviewerCallback	=
				service.getReviewAwareRequests().wrapNotificationsCallback(new GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>()
		{			
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<PaginatedResourcesListResource<UserNotification>> result)
			{
				// As with favorites, all callbacks share one result, which has already had
				// notification types 901 and 902 removed for the reviewer.
				RequestBatchCallBack<PaginatedResourcesListResource<UserNotification>> batchRequest	= new RequestBatchCallBack<PaginatedResourcesListResource<UserNotification>>(callbacks);
				batchRequest.requestCompleted(result);
			}
		});
		
		super.getUserNotifications(page, reviewerCallback);
	}
}
