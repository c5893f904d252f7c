/*
 * Callback type for GET requests; it adds nothing to AbstractRequestCallBack.
 */
package com.jalladex.studentlifemobileapi.resource.request.get.callback;

import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;

public class GetRequestCallBack<R> extends AbstractRequestCallBack<R> {
}
