/*
 * Maps each entry of the "TermList" array to a term record with text fields, begin and end dates
 * as epoch milliseconds, and an Appointment parsed from the same object.
 */
package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.middlewareapi.resource.subresource.Appointment;

import java.util.List;

import org.json.JSONObject;

public class Terms extends AbstractMWResource
{
	/**
	 * Runs once at class initialization with an empty object, so both dates in that instance
	 * become 0; failures are printed.
	 */
	static
	{
		try {
			new Terms(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final String			TermNo;
	public final String 		TermDescr;
	public final String			Institution;
	public final String 		AcadCareer;
	public final long 			TermBeginDate;
	public final long 			TermEndDate;

	public final Appointment appointment;

	public Terms(@NonNull JSONObject pJsonObject) {
		super(pJsonObject);
		TermNo    = pJsonObject.optString("TermNo", null);
		TermDescr   = pJsonObject.optString("TermDescr", null);
		Institution     = pJsonObject.optString("Institution", null);
		AcadCareer   = pJsonObject.optString("AcadCareer", null);
		// A missing key passes null, and parseJsonDate returns 0, so 0 means an unknown date
		// rather than the epoch.
		TermBeginDate = parseJsonDate(pJsonObject.optString("TermBeginDate", null));
		TermEndDate   = parseJsonDate(pJsonObject.optString("TermEndDate", null));
		// Appointment.parse receives the whole term object, not a nested value.
		appointment = Appointment.parse(pJsonObject);
	}


	@Nullable
	public static List<Terms> parse(@Nullable JSONObject jsonObject) {
		
		if (jsonObject == null) {
			return null;
		}

		return AbstractMWResource.parse(jsonObject.optJSONArray("TermList"), Terms.class);
	}
}
