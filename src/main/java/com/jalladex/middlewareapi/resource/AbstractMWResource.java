/*
 * Wraps one JSON object per resource and turns JSON arrays into typed lists by calling each
 * subclass's (JSONObject) constructor through reflection. Subclasses copy the values they need out
 * of the object in their constructors. get, getString, set and toString keep working on the
 * wrapped object itself, and parseJsonDate turns "/Date(millis±hhmm)" text into epoch
 * milliseconds.
 */
package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent resource class for Middleware resources backed by a JSON object
 */
public class AbstractMWResource extends AbstractResource {
	
	/**
	 * Kept by reference, so set writes into it, but values a subclass copied into its fields at
	 * construction keep their old values.
	 */
	private final JSONObject	mJsonObject;
	
	protected AbstractMWResource(@NonNull final JSONObject pJsonObject) {
		super();
		mJsonObject = pJsonObject;
	}
	
	/**
	 * Returns null when the array is null or empty, or when the constructor lookup throws.
	 * Elements that are not JSON objects are skipped, and if a constructor call throws partway
	 * through, the items built so far are returned.
	 */
	@Nullable
	protected static <T> List<T> parse(final JSONArray pJsonArray, final Class<T> pResourceClass) {
		
		List<T> resources = null;
		

			try {
				if (pJsonArray != null && pJsonArray.length() != 0)
				{
					final Constructor<T> ctor = pResourceClass.getDeclaredConstructor(JSONObject.class);
					resources = new ArrayList<T>();

					for (int i = 0; i < pJsonArray.length(); i++) {

						JSONObject	lJsonObject;

						lJsonObject = pJsonArray.optJSONObject(i);
						if (lJsonObject != null) {
							resources.add(ctor.newInstance(lJsonObject));
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		return resources;
	}
    

	/**
	 * Example: "/Date(1500000000000-0500)/" gives 500/100 = 5 hours times -3600000, so
	 * 1500000000000 - 18000000 = 1499982000000. Integer division keeps only whole hours, and a
	 * sign at index 0 stays part of the number.
	 */
	static long parseJsonDate(@Nullable final String jsonDate) {

		if (jsonDate == null) {
			return 0;
		}
		
		final int startPos = jsonDate.indexOf("/Date(");

		if (startPos < 0) {
			return 0;
		}

		final int endPos = jsonDate.indexOf(')', startPos + 6);

		// Rejects "/Date()" with nothing between the parentheses, as well as text that has no
		// closing parenthesis.
		if (endPos <= startPos + 6) {
			return 0;
		}

		String dateString = jsonDate.substring(startPos + 6, endPos);
		long   timezoneOffsetMillis = 0;

		if (dateString.indexOf('-') > 0 || dateString.indexOf('+') > 0) {
			final int factor = (dateString.indexOf('-') > 0 ? -1 : 1);
			final int timezonePos = factor < 0 ? dateString.indexOf('-') : dateString.indexOf('+');

			final String timezoneString = dateString.substring(timezonePos + 1);

			try {
				timezoneOffsetMillis = (Long.parseLong(timezoneString) / 100) * (3600 * 1000 * factor);
			}
			catch (final NumberFormatException e) {
				timezoneOffsetMillis = 0;
			}

			dateString = dateString.substring(0, timezonePos);
		}

		return Long.parseLong(dateString) + timezoneOffsetMillis;
	}

	public static long toEpochMillis(@Nullable final String value) {

		if (value == null) {
			return 0;
		}

		final long epochMillis = parseJsonDate(value);

		return epochMillis;
	}


	/**
	 * optString yields an empty string for a missing key, so this returns "" rather than null, and
	 * getString inherits that.
	 */
	@SuppressWarnings("unchecked")
	@Nullable public <T>T get(@NonNull final String pName)	{
		
			return (T)mJsonObject.optString(pName);
	}
	@Nullable public String getString(@Nullable final String pName)	{
		
		if (pName == null) {
			return null;
		}
		
		return (String)get(pName);
	}
	
	/**
	 * Any JSONException from put is printed and not rethrown.
	 */
	public void set(@NonNull final String pName, final int pValue)	{
		try {
			mJsonObject.put(pName, pValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public String toString() {
		return String.valueOf(mJsonObject);
	}
}
