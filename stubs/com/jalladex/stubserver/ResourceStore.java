/*
 * STAND-IN for the maker's Student Life Mobile API (part of com.jalladex.stubserver.StubServer): its in-memory data,
 * one list of JSON objects per resource path ("user", "event", ...), filled from the seed file.
 */
package com.jalladex.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ResourceStore {

	private final Map<String, List<JSONObject>> collections = new HashMap<>();

	ResourceStore(final JSONObject resources) {
		if (resources == null) {
			return;
		}
		final Iterator<String> names = resources.keys();
		while (names.hasNext()) {
			final String name = names.next();
			final JSONArray items = resources.optJSONArray(name);
			final List<JSONObject> list = collection(name);
			for (int i = 0; items != null && i < items.length(); i++) {
				list.add(items.optJSONObject(i));
			}
		}
	}

	List<JSONObject> collection(final String name) {
		List<JSONObject> list = collections.get(name);
		if (list == null) {
			list = new ArrayList<>();
			collections.put(name, list);
		}
		return list;
	}

	JSONObject find(final String name, final String id) {
		for (final JSONObject item : collection(name)) {
			if (id.equals(String.valueOf(item.opt("id")))) {
				return item;
			}
		}
		return null;
	}

	/** stores the item under a new id, newest first */
	JSONObject add(final String name, final JSONObject item) throws Exception {
		int maxId = 0;
		for (final JSONObject other : collection(name)) {
			maxId = Math.max(maxId, other.optInt("id", 0));
		}
		item.put("id", maxId + 1);
		collection(name).add(0, item);
		return item;
	}

	boolean remove(final String name, final JSONObject item) {
		return collection(name).remove(item);
	}
}
