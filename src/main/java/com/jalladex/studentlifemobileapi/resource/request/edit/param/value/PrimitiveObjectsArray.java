/*
 * Ordered list of JSON-ready values that renders as a JSONArray. Nested arrays are stored as items
 * and rendered through their own getValue, so nesting is recursive.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.param.value;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrimitiveObjectsArray extends PrimitiveObject {
	
	private final List<PrimitiveObject> items = new ArrayList<>();
	
	public PrimitiveObjectsArray() {
		// The inherited value stays null because getValue is overridden to build the array from
		// items.
		super(null);
	}
	
	/**
	 * A null list leaves the array empty; otherwise each string is added in list order.
	 */
	public PrimitiveObjectsArray(@Nullable List<String> strings) {
		super(null);
		if (strings != null) {
			for (String s : strings) {
				addString(s);
			}
		}
	}
	
	public void addInteger(Integer value) { items.add(new PrimitiveObject(value)); }
	public void addLong(Long value) { items.add(new PrimitiveObject(value)); }
	public void addDouble(Double value) { items.add(new PrimitiveObject(value)); }
	public void addString(String value) { items.add(new PrimitiveObject(value)); }
	public void addJSONObject(JSONObject value) { items.add(new PrimitiveObject(value)); }
	public void addArray(@NonNull PrimitiveObjectsArray value) { items.add(value); }
	
	/**
	 * Builds a new JSONArray on each call and turns null item values into JSONObject.NULL, so
	 * adding 1, null and "x" gives [1,null,"x"].
	 */
	@NonNull
	@Override
	public JSONArray getValue() {
		JSONArray array = new JSONArray();
		for (PrimitiveObject item : items) {
			Object value = item.getValue();
			array.put(value == null ? JSONObject.NULL : value);
		}
		return array;
	}
	
	@Override
	public String toString() {
		return getValue().toString();
	}
}
