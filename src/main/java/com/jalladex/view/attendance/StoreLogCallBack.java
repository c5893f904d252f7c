/*
 * Last step of the store chain. It builds the summary from the store name and the fetched logs and
 * passes it to the callback kept in StoreFetchCallBack.
 */
package com.jalladex.view.attendance;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import java.util.ArrayList;

class StoreLogCallBack extends GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>>{
	
	final StoreFetchCallBack fetchCallBack;
	final Store store;
	
	StoreLogCallBack(StoreFetchCallBack fetchCallBack, Store store){
		this.fetchCallBack = fetchCallBack;
		this.store = store;
	}
	
	@Override
	protected void requestResult(@Nullable ResourcesListResource<UnifiedAttendanceLog> res) {
		// A null log result yields a null summary here, not an empty one; a new empty provider
		// list is passed because this chain fetches only attendance logs.
		if(res == null) fetchCallBack.callback.result(null);
		else fetchCallBack.callback.result(fetchCallBack.subPage.buildLogsSummary(store.name, res.resourcesList, new ArrayList<CampusServiceProvider>()));
	}
}
