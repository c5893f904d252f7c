/*
 * Collects a campus service's event attendance logs into the list shared with
 * ServiceCombineRunnable. It delivers nothing itself, because the combine runnable waits for this
 * request and then reads the list.
 */
package com.jalladex.view.attendance;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import java.util.ArrayList;

class ServiceEventLogCallBack extends GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>>{
	
	final ServiceFetchCallBack fetchCallBack;
	final ArrayList<UnifiedAttendanceLog> eventAL;
	
	ServiceEventLogCallBack(ServiceFetchCallBack fetchCallBack, ArrayList<UnifiedAttendanceLog> eventAL){
		this.fetchCallBack = fetchCallBack;
		this.eventAL = eventAL;
	}
	
	@Override
	protected void requestResult(@Nullable ResourcesListResource<UnifiedAttendanceLog> res) {
		// A null result leaves the list as it was, so the summary uses only what the other request
		// returned.
		if(res != null) eventAL.addAll(res.resourcesList);
	}
}
