/*
 * Adds nothing to AbstractRequestCallBack; it only gives PUT callbacks their own type.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put.callback;

import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;

public class PutRequestCallBack<R> extends AbstractRequestCallBack<R> {
}
