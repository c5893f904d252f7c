/*
 * First step of the service chain. Given the fetched campus service, it starts up to two log
 * requests, for event attendance and for service provider attendance, as the service's flags
 * allow. Both requests fill lists created here. A ServiceCombineRunnable run in the background
 * waits for them and builds the summary, receiving null for any request not started.
 */
package com.jalladex.view.attendance;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

import java.util.ArrayList;

class ServiceFetchCallBack extends GetRequestCallBack<CampusService>{
	
	final ServiceAttendanceSubPage subPage;
	final ResultCallback callback;
	
	ServiceFetchCallBack(ServiceAttendanceSubPage subPage, ResultCallback callback){
		this.subPage = subPage;
		this.callback = callback;
	}
	
	@Override
	protected void requestResult(@Nullable CampusService res) {
		// A missing service ends the chain with null.
		if(res == null) callback.result(null);
		else {
			// Created empty so that a skipped request still gives the summary an empty list.
			ArrayList<UnifiedAttendanceLog> eventAL = new ArrayList<UnifiedAttendanceLog>();
			ArrayList<CampusServiceProvider> providerAL = new ArrayList<CampusServiceProvider>();
			
			ServiceEventLogCallBack eventLogCallBack = null;
			ServiceProviderLogCallBack providerLogCallBack = null;
			
			// Event logs are requested by the service's store_id, provider logs by the page's
			// service id.
			if(res.has_event_attendance_log) {
				eventLogCallBack = new ServiceEventLogCallBack(this, eventAL);
				subPage.controller.getResourceController().getAttendanceLogs(res.store_id, eventLogCallBack);
			}
			
			if(res.has_service_provider_attendance_log) {
				providerLogCallBack = new ServiceProviderLogCallBack(this, providerAL);
				subPage.controller.getResourceController().getServiceProviderAttendance(subPage.serviceId, providerLogCallBack);
			}
			
			// Waits for both requests before combining their results
			subPage.controller.runInBackground(new ServiceCombineRunnable(this, eventLogCallBack, providerLogCallBack, res, eventAL, providerAL));
		}
	}
}
