/*
 * Builds the JSON body of edit requests. Each param set creates a printer in its constructor, and
 * getRequestBody turns the string form of that printer's object into a JSON RequestBody.
 * SimpleBodyContentPrinter collects params from a subclass hook into one JSONObject.
 * BulkBodyContentPrinter puts the printable object of each added param set into a JSONArray, so a
 * bulk body is an array of simple bodies.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.RequestBody;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractEditRequestParamSet <T extends AbstractResource> extends AbstractHTTPRequestParamSet<T> {
	@NonNull protected AbstractBodyContentPrinter<T, AbstractEditRequestParamSet<T>> bodyContentPrinter;

	/**
	 * createBodyContentPrinter runs inside the superclass constructor, before subclass field
	 * initializers, so it cannot rely on subclass fields.
	 */
	public AbstractEditRequestParamSet() {
		bodyContentPrinter = createBodyContentPrinter();
	}

	@NonNull
	protected abstract AbstractBodyContentPrinter<T, AbstractEditRequestParamSet<T>> createBodyContentPrinter() ;

	private String getQueryBodyString() {
		return toPrintableObject().toString();
	}
	
	public static RequestBody getRequestBody(@Nullable String body) {
		// A null body string gives a null RequestBody rather than an empty one.
		if (body == null) return null;
		return RequestBody.create(AbstractHTTPRequestParamSet.MEDIA_TYPE_JSON, body);
	}
	
	public RequestBody getRequestBody() {
		return getRequestBody(getQueryBodyString());
	}
	
	@NonNull protected Object toPrintableObject() { return bodyContentPrinter.getBodyPrintableObject(); }
	
	@Override
	public String toString() {
		String queryBodyString = "";
		// Printing errors are caught so toString still returns the base description, with an empty
		// body string.
		try {
			queryBodyString = getQueryBodyString();
		}catch (Throwable t) {
			t.printStackTrace();
		}
		return super.toString() + "\n| body content :\n" + queryBodyString;
	}


	public static abstract class AbstractBodyContentPrinter<T extends AbstractResource, P extends AbstractEditRequestParamSet<T>> {
		@NonNull public abstract Object getBodyPrintableObject();
	}

	public static final class BulkBodyContentPrinter<T extends AbstractResource, P extends AbstractEditRequestParamSet<T>> extends AbstractBodyContentPrinter<T, P> {
		private final List<P> editParamSetList = new ArrayList<>();
		
		public void addParamSet(@NonNull P paramSet) {
			editParamSetList.add(paramSet);
		}

		@NonNull
		@Override
		public Object getBodyPrintableObject() {
			JSONArray jarr = new JSONArray();
			for (P set : editParamSetList) {
				// Each element is whatever the nested set's own printer returns, usually a
				// JSONObject.
				jarr.put(set.toPrintableObject());
			}
			return jarr;
		}
	}
	
	public static abstract class SimpleBodyContentPrinter<T extends AbstractResource, P extends AbstractEditRequestParamSet<T>> extends AbstractBodyContentPrinter<T, P> {
		
		@NonNull
		@Override
		public final Object getBodyPrintableObject() {
			JSONObject jo = new JSONObject();
			// The list is rebuilt on every print, so the body reflects the params' current values.
			List<AbstractHTTPRequestEditParam<?>> list = getPutParamsList();
			for (AbstractHTTPRequestEditParam<?> param : list) {
				if (param.paramToString() == null) continue; //params without a value are left out of the body
				try {
					PrimitiveObject obj = param.getPrimitiveObjectValueForJSON();
					jo.put(param.getParamName(), obj.getValue());
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jo;
		}

		protected abstract void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list);

		private List<AbstractHTTPRequestEditParam<?>> getPutParamsList() {
			List<AbstractHTTPRequestEditParam<?>> list = new ArrayList<>();
			fillListWithRequestEditParams(list);

			return list;
		}
	}

}
