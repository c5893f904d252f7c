/*
 * Turns the raw result of a delete call into a boolean, both for the asynchronous hook and for the
 * blocking getter.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;

/**
 * A DELETE returns no resource: its result is whether the server answered with a success code.
 */
public class DeleteRequestCallBack<R> extends AbstractRequestCallBack<R> {
	
	@Override
	protected void requestResult(@NonNull SLMAPIRequestResult<R> slmapiRequestResult) {
		requestResult(isSuccess(slmapiRequestResult));
	}
	
	/**
	 * Receives the success flag and does nothing here, so the result is ignored unless a subclass
	 * overrides this method.
	 */
	protected void requestResult(boolean success) {
		//do nothing
	}
	
	public final boolean waitAndGetBooleanResult() {
		return isSuccess(waitAndGetResult());
	}
	
	/**
	 * A null result counts as failure and any 2xx code passes: for example, 204 gives true and 301
	 * gives false.
	 */
	private static boolean isSuccess(@Nullable SLMAPIRequestResult<?> result) {
		if (result == null) return false;
		int code = result.getHttpResponseCode();
		return code >= 200 && code < 300;
	}
}
