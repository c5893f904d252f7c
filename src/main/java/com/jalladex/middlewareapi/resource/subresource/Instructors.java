/*
 * Reads one element of a parent's "Instructors" array into Id, Name and UserName strings.
 */
package com.jalladex.middlewareapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.middlewareapi.resource.AbstractMWResource;

import java.util.List;

import org.json.JSONObject;

public class Instructors extends AbstractMWSubResource {

	public final String Id;
	public final String Name;
	public final String UserName;
	
	public Instructors(@NonNull JSONObject json) {
		super(json);
		
		// Keys are capitalised and matched case-sensitively, so lowercase "id" or "name" in the
		// JSON would leave these fields null.
		Id = json.optString("Id", null);
		Name = json.optString("Name", null);
		UserName = json.optString("UserName", null);
	}
	
	@Nullable
	public static List<Instructors> parse(@Nullable JSONObject parentJson) {
		if (parentJson == null) {
			return null;
		}
		return AbstractMWResource.parse(parentJson.optJSONArray("Instructors"), Instructors.class);
	}
	
	// builds one throwaway instance when the class is loaded
	static {
		try {
			// With an empty object every field comes out null; any Exception thrown here is
			// printed and swallowed, so it does not fail class initialisation.
			new Instructors(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
