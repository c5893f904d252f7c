/*
 * Request callback that adds an upload-progress hook, which does nothing unless overridden.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post.callback;

import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;

public class PostRequestCallBack<R> extends AbstractRequestCallBack<R> {
	
	/** Upload progress of the request body, in percent. */
	public void requestProgress(int percentage) {
		//do nothing
	}
	
	/**
	 * A null array returns at once and null entries are skipped. Each remaining callback gets the
	 * same percentage, in array order.
	 */
	public static void callRequestProgressOnCallbacks(int percentage, PostRequestCallBack<?>... callBacks) {
		if (callBacks == null) return;
		for (PostRequestCallBack<?> callBack : callBacks) {
			if (callBack != null) {
				callBack.requestProgress(percentage);
			}
		}
	}
}
