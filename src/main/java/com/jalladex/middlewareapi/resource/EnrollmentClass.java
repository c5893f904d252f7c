/*
 * Builds class or enrollment records from a response whose list sits under either "EnrollmentList"
 * or "ClassList", and reads paging figures through the nested MetaData type. Each record copies
 * its scalar values from its JSON object and hands that same object to four subresource parsers
 * for its nested lists. MetaData wraps a separate object and is created only through its own
 * parse.
 */
package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.middlewareapi.resource.subresource.ClassAutoEnrollList;
import com.jalladex.middlewareapi.resource.subresource.ClassInstructor;
import com.jalladex.middlewareapi.resource.subresource.ClassMeeting;
import com.jalladex.middlewareapi.resource.subresource.ClassRequirement;

import java.util.List;

import org.json.JSONObject;

public class EnrollmentClass extends AbstractMWResource
{
	/**
	 * Runs once at class initialization with an empty object. Here the four subresource parsers
	 * also receive that empty object, and any exception they throw is printed.
	 */
	static
	{
		try {
			new EnrollmentClass(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final String acadCareer;
	public final String autoEnrollEnabled;
	public final String catalogNo;
	public final String campus;
	/**
	 * Built by ClassAutoEnrollList.parse from the whole class object, not from one nested value;
	 * the other three list fields are filled the same way.
	 */
	public final List<ClassAutoEnrollList> classAutoEnrollList;
	public final String classDescr;
	public final String classEndDate;
	public final List<ClassInstructor> classInstructors;
	public final List<ClassMeeting> classMeetings;
	public final String classNo;
	public final List<ClassRequirement> classRequirements;
	public final String classSection;
	public final String classStartDate;
	public final String classStatus;
	public final String classTitle;
	public final String classType;
	public final String courseDescr;
	public final String courseDescrLong;
	public final String courseId;
	public final String courseOfferNo;
	public final String enrollmentAvail;
	/**
	 * Capacities, totals and availability are kept as strings, null when absent, so callers must
	 * parse them themselves.
	 */
	public final String enrollmentCap;
	public final String enrollmentStatus;
	public final String enrollmentTotal;
	public final String hasAutoEnroll;
	public final String hasRelatedEnrollClasses;
	public final String institution;
	public final String isParent;
	public final String note;
	public final String relatedClassNo;
	public final String relatedCount;
	public final String sessionCode;
	public final String subject;
	public final String subjectDescr;
	public final String termNo;
	public final String uniqueId;
	public final String waitListAvail;
	public final String waitListCap;
	/**
	 * The only numeric field: optInt gives 0 when the key is missing or its value cannot be read
	 * as a number.
	 */
	public final int waitListCode;
	public final String waitListPosition;
	public final String waitListTotal;

	public EnrollmentClass(@NonNull final JSONObject pJsonObject) {
		super(pJsonObject);

		acadCareer = pJsonObject.optString("acadCareer", null);
		autoEnrollEnabled = pJsonObject.optString("autoEnrollEnabled", null);
		campus = pJsonObject.optString("campus", null);
		catalogNo = pJsonObject.optString("catalogNo", null);
		classAutoEnrollList = ClassAutoEnrollList.parse(pJsonObject);
		classDescr = pJsonObject.optString("classDescr", null);
		classEndDate = pJsonObject.optString("classEndDate", null);
		classInstructors = ClassInstructor.parse(pJsonObject);
		classMeetings = ClassMeeting.parse(pJsonObject);
		classNo = pJsonObject.optString("classNo", null);
		classRequirements = ClassRequirement.parse(pJsonObject);
		classSection = pJsonObject.optString("classSection", null);
		classStartDate = pJsonObject.optString("classStartDate", null);
		classStatus = pJsonObject.optString("classStatus", null);
		classTitle = pJsonObject.optString("classTitle", null);
		classType = pJsonObject.optString("classType", null);
		courseDescr = pJsonObject.optString("courseDescr", null);
		courseDescrLong = pJsonObject.optString("courseDescrLong", null);
		courseId = pJsonObject.optString("courseId", null);
		courseOfferNo = pJsonObject.optString("courseOfferNo", null);
		enrollmentAvail = pJsonObject.optString("enrollmentAvail", null);
		enrollmentCap = pJsonObject.optString("enrollmentCap", null);
		enrollmentStatus = pJsonObject.optString("enrollmentStatus", null);
		enrollmentTotal = pJsonObject.optString("enrollmentTotal", null);
		hasAutoEnroll = pJsonObject.optString("hasAutoEnroll", null);
		hasRelatedEnrollClasses = pJsonObject.optString("hasRelatedEnrollClasses", null);
		institution = pJsonObject.optString("institution", null);
		isParent = pJsonObject.optString("isParent", null);
		note = pJsonObject.optString("note", null);
		relatedClassNo = pJsonObject.optString("relatedClassNo", null);
		relatedCount = pJsonObject.optString("relatedCount", null);
		sessionCode = pJsonObject.optString("sessionCode", null);
		subject = pJsonObject.optString("subject", null);
		subjectDescr = pJsonObject.optString("subjectDescr", null);
		termNo = pJsonObject.optString("termNo", null);
		uniqueId = pJsonObject.optString("uniqueId", null);
		waitListAvail = pJsonObject.optString("waitListAvail", null);
		waitListCap = pJsonObject.optString("waitListCap", null);
		waitListCode = pJsonObject.optInt("waitListCode", 0);
		waitListPosition = pJsonObject.optString("waitListPosition", null);
		waitListTotal = pJsonObject.optString("waitListTotal", null);
	}


	@Nullable
	public static List<EnrollmentClass> parse(@Nullable JSONObject jsonObject) {
		
		if (jsonObject == null) {
			return null;
		}

		// The presence of "EnrollmentList" wins even if its value is not an array. Then
		// optJSONArray gives null and the result is null, with no fallback to "ClassList".
		final String key = jsonObject.has(("EnrollmentList")) ? "EnrollmentList" : "ClassList";

		return AbstractMWResource.parse(jsonObject.optJSONArray(key), EnrollmentClass.class);
	}

	/**
	 * Paging figures read from their own JSON object, each 0 when missing. Unlike the list
	 * resources, it has no static block and is not built through reflection.
	 */
	public static class MetaData extends AbstractMWResource
	{
		public final int total;
		public final int start;
		public final int end;
		public final int nextPage;

		/**
		 * Private, so parse is the only way to create one from outside.
		 */
		private MetaData(@NonNull final JSONObject pJsonObject) {
			super(pJsonObject);

			total    = pJsonObject.optInt("total"   , 0);
			start    = pJsonObject.optInt("start"   , 0);
			end      = pJsonObject.optInt("end"     , 0);
			nextPage = pJsonObject.optInt("nextPage", 0);
		}

		/**
		 * Returns null only for a null object; an empty object yields all four values as 0.
		 */
		@Nullable
		public static MetaData parse(@Nullable final JSONObject jsonObject) {

			if (jsonObject == null) {
				return null;
			}

			return new MetaData(jsonObject);
		}
	}
}
