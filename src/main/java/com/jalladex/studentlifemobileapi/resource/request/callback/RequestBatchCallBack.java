/*
 * Fans a single request result out to many callbacks. The static helpers loop over the array, skip
 * null entries and null arrays, and can also reset each callback's completed flag.
 */
package com.jalladex.studentlifemobileapi.resource.request.callback;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;

/**
 * Hands one request result on to several callbacks (null ones are skipped).
 */
public class RequestBatchCallBack<R> extends AbstractRequestCallBack<R> {
	
	/**
	 * Holds the varargs array itself, as assigned in the constructor.
	 */
	@NonNull private final AbstractRequestCallBack<R>[] callBacks;
	
	@SafeVarargs
	public RequestBatchCallBack(AbstractRequestCallBack<R>... callBacks) {
		this.callBacks = callBacks;
	}
	
	@Override
	protected void requestResult(@NonNull SLMAPIRequestResult<R> slmapiRequestResult) {
		// Reuses the static helper, so the same null skipping and exception handling apply to
		// instance use.
		callRequestCompletedOnCallbacks(slmapiRequestResult, callBacks);
	}
	
	@SafeVarargs
	public static <R> void callRequestCompletedOnCallbacks(@NonNull SLMAPIRequestResult<R> slmapiRequestResult, AbstractRequestCallBack<R>... callBacks) {
		// A null array, for example from an explicit null argument, does nothing.
		if (callBacks == null) return;
		for (AbstractRequestCallBack<R> callBack : callBacks) {
			if (callBack != null) {
				// Each call is guarded, so one callback that throws does not stop the rest; the
				// exception is only printed.
				try {
					callBack.requestCompleted(slmapiRequestResult);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Calls reinitRequestCompletedFlag on every non-null callback so the callbacks can take
	 * another result.
	 */
	public static void callReinitRequestCompletedFlag(AbstractRequestCallBack<?>... callBacks) {
		if (callBacks == null) return;
		for (AbstractRequestCallBack<?> callBack : callBacks) {
			if (callBack != null) {
				callBack.reinitRequestCompletedFlag();
			}
		}
	}
}
