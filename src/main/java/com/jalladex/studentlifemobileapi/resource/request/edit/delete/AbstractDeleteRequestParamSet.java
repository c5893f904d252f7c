/*
 * Base for DELETE requests. The inherited integer id is the first path parameter and the query
 * string is left empty. Body parameters come from an overridable hook that an anonymous body
 * printer calls on this instance. Success is expected as HTTP 204.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.AbstractEditRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.net.HttpURLConnection;
import java.util.List;

public abstract class AbstractDeleteRequestParamSet<T extends AbstractResource> extends AbstractEditRequestParamSet<T> {
	
	/** id of the resource to delete, last part of the path */
	protected final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
	
	/**
	 * Leaves id unset; subclasses with their own path params use this form.
	 */
	public AbstractDeleteRequestParamSet() {
	}
	
	public AbstractDeleteRequestParamSet(int id) {
		this.id.setValue(id);
	}
	
	@NonNull
	@Override
	protected AbstractBodyContentPrinter<T, AbstractEditRequestParamSet<T>> createBodyContentPrinter() {
		// The anonymous printer calls back into this instance, so a subclass adds body params by
		// overriding the hook below, not by replacing the printer.
		return new SimpleBodyContentPrinter<T, AbstractEditRequestParamSet<T>>() {
			@Override
			protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
				AbstractDeleteRequestParamSet.this.fillListWithRequestEditParams(list);
			}
		};
	}
	
	/**
	 * Empty by default, so a delete sends no body params unless a subclass adds some.
	 */
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
	}
	
	@Override
	protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> list) {
		// Subclasses call super first, which keeps id ahead of any path params they append.
		list.add(id);
	}
	
	@Override
	protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> list) {
	}
	
	@Override
	public int getExpectedHttpResponseCodeForSuccess() {
		// A 204 No Content reply counts as success; any other code, including 200, does not.
		return HttpURLConnection.HTTP_NO_CONTENT;
	}
}
