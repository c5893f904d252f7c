/*
 * Counterpart of ServiceEventLogCallBack for service provider attendance. It appends the fetched
 * providers to the list shared with ServiceCombineRunnable and reports nothing itself.
 */
package com.jalladex.view.attendance;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import java.util.ArrayList;

class ServiceProviderLogCallBack extends GetRequestCallBack<ResourcesListResource<CampusServiceProvider>>{
	
	final ServiceFetchCallBack fetchCallBack;
	final ArrayList<CampusServiceProvider> providerAL;
	
	ServiceProviderLogCallBack(ServiceFetchCallBack fetchCallBack, ArrayList<CampusServiceProvider> providerAL){
		this.fetchCallBack = fetchCallBack;
		this.providerAL = providerAL;
	}
	@Override
	protected void requestResult(@Nullable ResourcesListResource<CampusServiceProvider> res) {
		// On null the list is left unchanged, and the summary gets no provider entries from this
		// request.
		if(res != null) providerAL.addAll(res.resourcesList);
	}
}
