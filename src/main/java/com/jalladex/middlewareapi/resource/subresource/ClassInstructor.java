/*
 * Reads an instructor's name parts and id from one element of a parent's "classInstructor" array.
 * The parse method locates that array and delegates building the list to the shared resource
 * parser, passing this class.
 */
package com.jalladex.middlewareapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.middlewareapi.resource.AbstractMWResource;

import java.util.List;

import org.json.JSONObject;

public class ClassInstructor extends AbstractMWSubResource {

	public final String firstName;
	public final String lastName;
	public final String instructorId;
	public final String instructorName;
	
	public ClassInstructor(@NonNull JSONObject json) {
		super(json);
		
		// A missing key leaves its field null; instructorName is read as its own key and is not
		// assembled from firstName and lastName.
		firstName = json.optString("firstName", null);
		lastName = json.optString("lastName", null);
		instructorId = json.optString("instructorId", null);
		instructorName = json.optString("instructorName", null);
	}
	
	@Nullable
	public static List<ClassInstructor> parse(@Nullable JSONObject parentJson) {
		if (parentJson == null) {
			return null;
		}
		return AbstractMWResource.parse(parentJson.optJSONArray("classInstructor"), ClassInstructor.class);
	}
	
	// builds one throwaway instance when the class is loaded
	static {
		try {
			new ClassInstructor(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
