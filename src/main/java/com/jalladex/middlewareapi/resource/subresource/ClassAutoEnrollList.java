/*
 * Maps one element of a parent object's "classAutoEnrollList" array to fixed string fields
 * describing a class offering. The constructor passes the object to the superclass first and then
 * copies each key. The static parse method finds the array on a parent and hands it, along with
 * this class, to the shared resource parser, which builds the list.
 */
package com.jalladex.middlewareapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.middlewareapi.resource.AbstractMWResource;

import java.util.List;

import org.json.JSONObject;

public class ClassAutoEnrollList extends AbstractMWSubResource {
	
	public final String recordType;
	public final String acadCareer;
	public final String catalogNo;
	public final String classNo;
	public final String classSection;
	public final String courseId;
	public final String courseOfferNo;
	public final String institution;
	public final String sessionCode;
	public final String termNo;
	public final String subject;
	public final String title;
	public final String courseDescr;
	public final String courseDescrLong;
	
	public ClassAutoEnrollList(@NonNull JSONObject json) {
		super(json);
		
		// A key missing from the object leaves its field null rather than empty, so callers must
		// null-check each field; a non-string value such as a number is stored as its text form.
		recordType = json.optString("recordType", null);
		acadCareer = json.optString("acadCareer", null);
		catalogNo = json.optString("catalogNo", null);
		classNo = json.optString("classNo", null);
		classSection = json.optString("classSection", null);
		courseId = json.optString("courseId", null);
		courseOfferNo = json.optString("courseOfferNo", null);
		institution = json.optString("institution", null);
		sessionCode = json.optString("sessionCode", null);
		termNo = json.optString("termNo", null);
		subject = json.optString("subject", null);
		title = json.optString("title", null);
		courseDescr = json.optString("courseDescr", null);
		courseDescrLong = json.optString("courseDescrLong", null);
	}
	
	@Nullable
	public static List<ClassAutoEnrollList> parse(@Nullable JSONObject parentJson) {
		// A null parent yields null rather than an empty list; a parent that lacks the key, or
		// holds a non-array value there, reaches the shared parser as a null array.
		if (parentJson == null) {
			return null;
		}
		return AbstractMWResource.parse(parentJson.optJSONArray("classAutoEnrollList"), ClassAutoEnrollList.class);
	}
	
	// builds one throwaway instance when the class is loaded
	static {
		try {
			new ClassAutoEnrollList(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
