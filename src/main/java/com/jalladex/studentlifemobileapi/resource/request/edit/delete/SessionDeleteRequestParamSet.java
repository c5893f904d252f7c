/*
 * DELETE parameters for a session, identified by its string id instead of an integer id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathStringParam;

import java.util.List;

public class SessionDeleteRequestParamSet extends AbstractDeleteRequestParamSet<Session> {
	
	private final HTTPRequestPathStringParam session_id = new HTTPRequestPathStringParam();
	
	/**
	 * Uses the no-argument base constructor, so only session_id is set.
	 */
	public SessionDeleteRequestParamSet(@NonNull String sessionId) {
		session_id.setValue(sessionId);
	}
	
	@Override
	protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> list) {
		// The inherited id param goes into the list first, and session_id follows it.
		super.fillListWithRequestPathParams(list);
		list.add(session_id);
	}
}
