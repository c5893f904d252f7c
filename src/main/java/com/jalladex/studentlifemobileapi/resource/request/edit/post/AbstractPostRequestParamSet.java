/*
 * Base for POST parameter sets. Fields come only from the body, whose printer asks the subclass
 * for its edit params, and a 201 response means success.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.AbstractEditRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;

import java.net.HttpURLConnection;
import java.util.List;

public abstract class AbstractPostRequestParamSet<T extends AbstractResource> extends AbstractEditRequestParamSet<T> {
	
	public AbstractPostRequestParamSet() {
		this(false);
	}
	
	/**
	 * Stores the flag in the inherited nsRequest field; the no-argument constructor passes false.
	 */
	public AbstractPostRequestParamSet(boolean isNSRequest) {
		this.nsRequest = isNSRequest;
	}
	
	@NonNull
	@Override
	protected AbstractBodyContentPrinter<T, AbstractEditRequestParamSet<T>> createBodyContentPrinter() {
		// The anonymous printer calls back into this instance each time it fills its list, so
		// subclass overrides of fillListWithRequestEditParams decide which fields go into the
		// body.
		return new SimpleBodyContentPrinter<T, AbstractEditRequestParamSet<T>>() {
			@Override
			protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
				AbstractPostRequestParamSet.this.fillListWithRequestEditParams(list);
			}
		};
	}
	
	/**
	 * Empty here; the subclasses call super first and then append their own fields.
	 */
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
	}
	
	/**
	 * Requests built from this set carry no path or query-string params.
	 */
	@Override
	protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> list) {
	}
	
	@Override
	protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> list) {
	}
	
	@Override
	public int getExpectedHttpResponseCodeForSuccess() {
		return HttpURLConnection.HTTP_CREATED;
	}
}
