/*
 * Wraps a list of parsed resources so it can travel as a single resource and be read through
 * ListProvider. Static getList overloads unwrap the list while tolerating null at each step. They
 * take either a resource directly, or a GetRequestCallBack whose result is obtained via
 * waitAndGetResult and then unwrapped the same way.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ListProvider;

import java.util.List;

public class ResourcesListResource<T extends AbstractResource> extends AbstractResource implements ListProvider<T>{

	@NonNull
	public final List<T> resourcesList;
	
	/**
	 * Stores the given list itself, not a copy, so later changes by the caller show through
	 * resourcesList.
	 */
	public ResourcesListResource(final @NonNull List<T> resourcesList) {
		this.resourcesList = resourcesList;
	}
	
	public static <T extends AbstractResource> @Nullable List<T> getList(final @Nullable ResourcesListResource<T> resourcesListResource) {
		if (resourcesListResource == null) {
			return null;
		}
		return resourcesListResource.resourcesList;
	}
	
	public static <T extends AbstractResource> @Nullable List<T> getList(final @Nullable GetRequestCallBack<? extends ResourcesListResource<T>> resourcesListResourceHolder) {
		// With a null fallback, every failure case surfaces as a null return.
		return getList(resourcesListResourceHolder, null);
	}
	
	/**
	 * A null holder, a result with no resource, or a null list each yields onErrorFallBack. When
	 * the fallback is null, a caller cannot tell a failed request from an absent list.
	 */
	public static <T extends AbstractResource> @Nullable List<T> getList(final @Nullable GetRequestCallBack<? extends ResourcesListResource<T>> resourcesListResourceHolder, final @Nullable List<T> onErrorFallBack) {
		if (resourcesListResourceHolder == null) {
			return onErrorFallBack;
		}
		final SLMAPIWebServiceCaller.SLMAPIRequestResult<? extends ResourcesListResource<T>> result = resourcesListResourceHolder.waitAndGetResult();
		final ResourcesListResource<T> resource = SLMAPIWebServiceCaller.SLMAPIRequestResult.getResource(result);
		final List<T> list = getList(resource);
		if (list == null) {
			return onErrorFallBack;
		} else {
			return list;
		}
	}

	@Override
	public @NonNull List<T> getList() {
		return this.resourcesList;
	}
	
}
