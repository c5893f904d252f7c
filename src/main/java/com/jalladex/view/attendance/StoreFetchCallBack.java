/*
 * First step of the store chain. Given the fetched store, it requests attendance logs for the
 * page's store id with a StoreLogCallBack, which keeps the store for its name.
 */
package com.jalladex.view.attendance;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

class StoreFetchCallBack extends GetRequestCallBack<Store>{
	
	final StoreAttendanceSubPage subPage;
	final ResultCallback callback;
	
	StoreFetchCallBack(StoreAttendanceSubPage subPage, ResultCallback callback){
		this.subPage = subPage;
		this.callback = callback;
	}
	@Override
	protected void requestResult(@Nullable Store res) {
		// A missing store ends the chain with null and skips the logs request.
		if(res == null) callback.result(null);
		else {
			subPage.controller.getResourceController().getAttendanceLogs(subPage.storeId, new StoreLogCallBack(this, res));
		}
	}
}
