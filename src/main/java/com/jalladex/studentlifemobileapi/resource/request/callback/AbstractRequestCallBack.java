/*
 * Lets one thread deliver a request result while other threads block until it arrives.
 * requestCompleted stores the result, runs the requestResult hook chain (full result, then
 * resource with HTTP code and body, then resource alone), and only then sets the completion flag
 * and wakes waiters. The flag is set in a finally block, so waitAndGetResult returns even if a
 * subclass hook throws. reinitRequestCompletedFlag clears the flag and stored result so the
 * callback can be reused.
 */
package com.jalladex.studentlifemobileapi.resource.request.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.utils.CoreUtils;

public class AbstractRequestCallBack<R> {
	
	private boolean requestCompleted = false;
	@Nullable private SLMAPIRequestResult<R> storedResult = null;
	
	/**
	 * Null entries in callBacks are skipped, and every other callback receives the same result
	 * object.
	 */
	public static <R> void requestCompleted(@NonNull SLMAPIRequestResult<R> slmapiRequestResult, AbstractRequestCallBack<R>... callBacks) {
		for (AbstractRequestCallBack<R> callBack : callBacks) {
			if (callBack != null) {
				callBack.requestCompleted(slmapiRequestResult);
			}
		}
	}
	
	protected final void reinitRequestCompletedFlag() {
		synchronized (this) {
			requestCompleted = false;
			storedResult = null;
		}
	}
	
	public final void requestCompleted(@NonNull SLMAPIRequestResult<R> slmapiRequestResult) {
		try {
			storedResult = slmapiRequestResult;
			requestResult(slmapiRequestResult);
		}finally {
			synchronized (this) {
				requestCompleted = true;
				notifyAll();
			}
		}
	}
	
	protected void requestResult(@Nullable R resource) {
		//do nothing
	}
	
	protected void requestResult(@Nullable R resource, int httpResponseCode, String httpResponseBody) {
		requestResult(resource);
	}
	
	protected void requestResult(@NonNull SLMAPIRequestResult<R> slmapiRequestResult) {
		requestResult(slmapiRequestResult.resource, slmapiRequestResult.getHttpResponseCode(), slmapiRequestResult.getHttpResponseBody());
	}
	
	@Nullable
	public final SLMAPIRequestResult<R> waitAndGetResult() {
		waitForRequestCompletion();
		return storedResult;
	}
	
	public final void waitForRequestCompletion() {
		if (!requestCompleted) {
			synchronized (this) {
				// The loop checks the flag again after each wait, so a wakeup that comes before
				// completion just waits again.
				while (!requestCompleted) {
					CoreUtils.waitForever(this);
				}
			}
		}
	}
}
