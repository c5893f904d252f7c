/*
 * Wraps one element of a parent's "classRequirement" array and keeps only its requirementDescr
 * text, which is null when the key is absent. The parse method returns null for a null parent and
 * otherwise hands the array to the shared resource parser.
 */
package com.jalladex.middlewareapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.middlewareapi.resource.AbstractMWResource;

import java.util.List;

import org.json.JSONObject;

public class ClassRequirement extends AbstractMWSubResource {

	public final String requirementDescr;
	
	public ClassRequirement(@NonNull JSONObject json) {
		super(json);
		
		requirementDescr = json.optString("requirementDescr", null);
	}
	
	@Nullable
	public static List<ClassRequirement> parse(@Nullable JSONObject parentJson) {
		if (parentJson == null) {
			return null;
		}
		return AbstractMWResource.parse(parentJson.optJSONArray("classRequirement"), ClassRequirement.class);
	}
	
	// builds one throwaway instance when the class is loaded
	static {
		try {
			new ClassRequirement(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
