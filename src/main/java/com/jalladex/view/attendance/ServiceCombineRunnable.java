/*
 * Joins the two optional log requests of the service chain. run blocks until each started request
 * has completed, then builds the summary from the filled lists and sends it to the page's
 * callback. eventAL and providerAL are shared with ServiceEventLogCallBack and
 * ServiceProviderLogCallBack, which append to them, so the lists are read only after the waits
 * return.
 */
package com.jalladex.view.attendance;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import java.util.ArrayList;

class ServiceCombineRunnable implements Runnable{
	
	final ServiceFetchCallBack fetchCallBack;
	/**
	 * Each is null when ServiceFetchCallBack did not start that request; its list then stays
	 * empty.
	 */
	final @Nullable GetRequestCallBack eventLogCallBack;
	final @Nullable GetRequestCallBack providerLogCallBack;
	
	final CampusService service;
	final ArrayList<UnifiedAttendanceLog> eventAL;
	final ArrayList<CampusServiceProvider> providerAL;
	
	ServiceCombineRunnable(ServiceFetchCallBack fetchCallBack,
			@Nullable GetRequestCallBack eventLogCallBack,
			@Nullable GetRequestCallBack providerLogCallBack,
			CampusService service, ArrayList<UnifiedAttendanceLog> eventAL, ArrayList<CampusServiceProvider> providerAL){
		this.fetchCallBack = fetchCallBack;
		
		this.eventLogCallBack = eventLogCallBack;
		this.providerLogCallBack = providerLogCallBack;
		
		this.service = service;
		this.eventAL = eventAL;
		this.providerAL = providerAL;
	}
	
	@Override
	public void run() {
		// Waiting blocks the running thread, which is why ServiceFetchCallBack schedules this with
		// runInBackground.
		if(eventLogCallBack != null) eventLogCallBack.waitForRequestCompletion();
		if(providerLogCallBack != null) providerLogCallBack.waitForRequestCompletion();		
		
		fetchCallBack.callback.result(fetchCallBack.subPage.buildLogsSummary(service.name, eventAL, providerAL));
	}
}
