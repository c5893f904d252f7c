/*
 * Adjusts server responses for one specific signed-in account and leaves them untouched for
 * everyone else. For that account, the app configuration has two health flags turned off and every
 * campus guide tile recoloured with the branding colour. Store announcements, favorites and
 * notifications are also filtered in place. The public getAppConfiguration methods issue the
 * request themselves and report whether they did. The package-level wrap methods are called by the
 * bridge and put a filtering callback around the caller's one. Both paths depend on
 * isReviewerUser, which reads the current user from the session each time it is called.
 */
package com.jalladex.controller.service.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.REService;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.StoreAnnouncement;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.factory.DataMutator;
import com.jalladex.studentlifemobileapi.resource.factory.DataMutator.DataMutatorRule;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;
import com.jalladex.studentlifemobileapi.resource.subresource.HealthAndWellnessConfig;

import app.theme.BrandingStore;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Alters API responses when the signed-in user is the review account.
public class ReviewAwareRequests
{	
	/**
	 * Supplies the session manager, data store and context used for branding and network checks.
	 */
	@NonNull private final REService		service;
	/**
	 * Used only to send the app configuration requests.
	 */
	@NonNull private final SLMAPIBridge		bridge;
	
	public ReviewAwareRequests(@NonNull REService service, @NonNull SLMAPIBridge bridge)
	{
		this.service	= service;
		this.bridge		= bridge;
	}
	
	/**
	 * Returns null both when the response carries no configuration and when any step throws, so
	 * callers never receive a half-edited configuration. For example, a configuration without
	 * "feature_info" makes getJSONObject throw a JSONException, which is caught and printed, and
	 * the result becomes null.
	 */
	@Nullable
	private AppConfiguration toAppConfiguration(@NonNull SLMAPIRequestResult<AppConfiguration> result)
	{
		AppConfiguration	appConfig	= result.resource;
		if(appConfig == null)
			return null;
		
		JSONObject	appConfigJSON	= appConfig.toJSONObject();
		try
		{
			// Both edits change the JSON in place, and the AppConfiguration below is rebuilt from
			// that edited JSON.
			applyHealthRules(appConfigJSON);
			applyCampusGuideColors(appConfigJSON);
			return new AppConfiguration(appConfigJSON);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	private void applyHealthRules(@NonNull JSONObject appConfigJSON) throws JSONException
	{
		// org.json returns the nested object itself, so mutating it here also changes
		// appConfigJSON; if either key is absent this throws.
		JSONObject	healthConfigJSON	= appConfigJSON.getJSONObject("feature_info").getJSONObject("health_and_wellness");
		
		List<DataMutatorRule> rules		= new ArrayList<DataMutatorRule>();
		HashMap<String, Object> params	= new HashMap<String, Object>();
		
		// The rule sets both health flags to false on the HealthAndWellnessConfig JSON.
		params.put("ct_health_pass_enabled", false);
		params.put("ct_health_history_enabled", false);
		rules.add(new DataMutatorRule(HealthAndWellnessConfig.class, params));
		
		DataMutator mutator	= new DataMutator(rules);
				
		mutator.performMutation(HealthAndWellnessConfig.class, healthConfigJSON);
	}
	
	private void applyCampusGuideColors(@NonNull JSONObject appConfigJSON) throws JSONException
	{
		List<DataMutatorRule> rules		= new ArrayList<DataMutatorRule>();
		HashMap<String, Object> params	= new HashMap<String, Object>();
		
		// The colour is computed once and the same hex value goes onto every tile.
		params.put("color", ViewUtils.toHexColor(BrandingStore.getUiBrandingColor(service)));
		rules.add(new DataMutatorRule(CampusGuideTile.class, params));
		
		DataMutator mutator	= new DataMutator(rules);		
		
		// Visits every tile of every guide; a missing "personalized_guide" or "tiles" array throws
		// and discards the whole configuration.
		JSONArray guides	= appConfigJSON.getJSONArray("personalized_guide");
		for(int g = 0; g < guides.length(); ++g)
		{
			JSONArray tiles	= guides.getJSONObject(g).getJSONArray("tiles");
			
			for(int t = 0; t < tiles.length(); ++t)
				mutator.performMutation(CampusGuideTile.class, tiles.getJSONObject(t));
		}
	}
	
	@Nullable
	private ResourcesListResource<StoreAnnouncement> filterStoreAnnouncements(@NonNull SLMAPIRequestResult<ResourcesListResource<StoreAnnouncement>> result)
	{
		ResourcesListResource<StoreAnnouncement>	announcements	= result.resource;
		if(announcements == null)
			return null;
		
		// Removal goes through the iterator so the list can shrink while it is walked without a
		// ConcurrentModificationException. The returned object is the same list, now shorter.
		Iterator<StoreAnnouncement> iter	= announcements.resourcesList.iterator();
		while(iter.hasNext())
		{
			StoreAnnouncement announcement	= iter.next();
			// Announcements with priorities [0, 3, 0] leave only the one with priority 3.
			if(announcement.priority == 0)
				iter.remove();
		}
		
		return announcements;
	}
	
	@Nullable
	private ResourcesListResource<UserFavorite> filterFavorites(@NonNull SLMAPIRequestResult<ResourcesListResource<UserFavorite>> result)
	{
		ResourcesListResource<UserFavorite>	favorites	= result.resource;
		if(favorites == null)
			return null;
		
		Iterator<UserFavorite> iter						= favorites.resourcesList.iterator();
		while(iter.hasNext())
		{
			UserFavorite favorite	= iter.next();
			// Keeps only favorites whose obj_type is 2; every other type is dropped.
			if(favorite.obj_type != 2)
				iter.remove();
		}
		
		return favorites;
	}
	
	@Nullable
	private PaginatedResourcesListResource<UserNotification> filterNotifications(@NonNull SLMAPIRequestResult<PaginatedResourcesListResource<UserNotification>> result)
	{
		PaginatedResourcesListResource<UserNotification>	notifications	= result.resource;
		if(notifications == null)
			return null;
		
		Iterator<UserNotification> iter						= notifications.resourcesList.iterator();
		while(iter.hasNext())
		{
			UserNotification notification	= iter.next();
			// Drops notifications of type 901 or 902 and keeps all others.
			if(notification.notification_type == 902 || notification.notification_type == 901)
				iter.remove();
		}
		
		return notifications;
	}
	
	@NonNull
	private GetRequestCallBack<AppConfiguration>
			wrapAppConfigCallback(@NonNull final GetRequestCallBack<AppConfiguration> callback)
	{
		return new GetRequestCallBack<AppConfiguration>()
		{			
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<AppConfiguration> result)
			{
				// The forwarded result is built from the original result plus the edited
				// configuration, which may be null.
				callback.requestCompleted(new SLMAPIRequestResult<AppConfiguration>(result, toAppConfiguration(result)));
			}
		};
	}
	
	/**
	 * A false return means no request was sent. A true return means the callback will later
	 * receive the edited configuration.
	 */
	public boolean getAppConfiguration(int schoolId, @NonNull final GetRequestCallBack<AppConfiguration> callback)
	{
		if(!isReviewerUser())
			return false;
	
		bridge.getAppConfiguration(schoolId, -99, wrapAppConfigCallback(callback));
		return true;
	}
	
	public boolean getAppConfigurationForSchool(@NonNull final GetRequestCallBack<AppConfiguration> callback)
	{
		if(!isReviewerUser())
			return false;
		
		// Returns false without sending a request when no school is stored.
		School	school		= service.getDataStore().schoolStore.getSchool();
		if(school == null)
			return false;
		
		Integer schoolId	= school.id;
		bridge.getAppConfiguration(schoolId, -99,
			new GetRequestCallBack<AppConfiguration>()
			{			
				@Override
				protected void requestResult(@NonNull SLMAPIRequestResult<AppConfiguration> result)
				{
					// Routes the raw result through the same wrapper as getAppConfiguration, so
					// both paths apply identical edits.
					wrapAppConfigCallback(callback).requestCompleted(result);
				}
		});
		return true;
	}
	
	public boolean isReviewAccount()
	{
		User	user		= service.getSessionManager().getCurrentUser();
		if(user == null)
			return false;
		
		// Matches any address starting with "testaccount" and ending with that domain.
		// isReviewerUser requires the exact address instead.
		return user.email.startsWith("testaccount") && user.email.endsWith("@vendor.example");
	}
	
	/** Whether the phone is online. */
	public boolean isConnected()
	{
		return ViewUtils.isNetworkConnected(service);
	}
	
	public boolean isReviewerUser()
	{
		User	user		= service.getSessionManager().getCurrentUser();
		if(user == null)
			return false;
		
		// The wrappers and getAppConfiguration methods use this exact-match test, not
		// isReviewAccount.
		return user.email.equals("testaccount@vendor.example");
	}
	
	@Nullable
	GetRequestCallBack<ResourcesListResource<StoreAnnouncement>>
			wrapStoreAnnouncementCallback(@Nullable final GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> callback)
	{
		// Reviewer status is checked when the wrapper is made, not when the response arrives. Null
		// callbacks and other users get the caller's callback back unchanged.
		if(callback == null || !isReviewerUser())
			return callback;
		
		return new GetRequestCallBack<ResourcesListResource<StoreAnnouncement>>()
		{			
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<ResourcesListResource<StoreAnnouncement>> result)
			{
				callback.requestCompleted(new SLMAPIRequestResult<ResourcesListResource<StoreAnnouncement>>(result, filterStoreAnnouncements(result)));
			}
		};
	}
	
	@Nullable
	GetRequestCallBack<ResourcesListResource<UserFavorite>>
			wrapFavoritesCallback(@Nullable final GetRequestCallBack<ResourcesListResource<UserFavorite>> callback)
	{
		if(callback == null || !isReviewerUser())
			return callback;
		
		return new GetRequestCallBack<ResourcesListResource<UserFavorite>>()
		{			
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<ResourcesListResource<UserFavorite>> result)
			{
				callback.requestCompleted(new SLMAPIRequestResult<ResourcesListResource<UserFavorite>>(result, filterFavorites(result)));
			}
		};
	}
	
	@Nullable
	GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>
			wrapNotificationsCallback(@Nullable final GetRequestCallBack<PaginatedResourcesListResource<UserNotification>> callback)
	{
		if(callback == null || !isReviewerUser())
			return callback;
		
		return new GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>()
		{			
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<PaginatedResourcesListResource<UserNotification>> result)
			{
				callback.requestCompleted(new SLMAPIRequestResult<PaginatedResourcesListResource<UserNotification>>(result, filterNotifications(result)));
			}
		};
	}
}
