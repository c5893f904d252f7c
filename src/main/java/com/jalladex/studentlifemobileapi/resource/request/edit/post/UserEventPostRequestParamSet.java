/*
 * Describes the body of a POST that creates a UserEvent as seventeen named edit params. Each
 * param's name string is fixed when the field is built, and callers set values on the public final
 * fields. fillListWithRequestEditParams lets the superclass add its params first and then appends
 * these in a fixed order, so the collected list is the inherited params followed by the event
 * fields as declared.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditDoubleParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditLongParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class UserEventPostRequestParamSet extends AbstractPostRequestParamSet<UserEvent> {

	/**
	 * The string given to each param is its name, which is separate from the Java field name.
	 * Renaming a field leaves the param name unchanged, while editing the string changes it.
	 */
	public final HTTPRequestEditIntegerParam calendar_id = new HTTPRequestEditIntegerParam("calendar_id");
	public final HTTPRequestEditIntegerParam type = new HTTPRequestEditIntegerParam("type");
	public final HTTPRequestEditStringParam title = new HTTPRequestEditStringParam("title");
	public final HTTPRequestEditStringParam description = new HTTPRequestEditStringParam("description");
	public final HTTPRequestEditStringParam image_url = new HTTPRequestEditStringParam("image_url");
	/**
	 * is_all_day and is_recurring are integer params, not the HTTPRequestEditBooleanParam type
	 * used elsewhere, so these flags are set as numbers.
	 */
	public final HTTPRequestEditIntegerParam is_all_day = new HTTPRequestEditIntegerParam("is_all_day");
	/**
	 * start, end and alert_time are long params, so they accept values above Integer.MAX_VALUE
	 * (2147483647), which the integer params here cannot hold.
	 */
	public final HTTPRequestEditLongParam start = new HTTPRequestEditLongParam("start");
	public final HTTPRequestEditLongParam end = new HTTPRequestEditLongParam("end");
	public final HTTPRequestEditLongParam alert_time = new HTTPRequestEditLongParam("alert_time");
	public final HTTPRequestEditIntegerParam is_recurring = new HTTPRequestEditIntegerParam("is_recurring");
	/**
	 * times_to_add is the only array-valued param in this set.
	 */
	public final HTTPRequestEditArrayParam times_to_add = new HTTPRequestEditArrayParam("times_to_add");
	public final HTTPRequestEditStringParam location = new HTTPRequestEditStringParam("location");
	/**
	 * latitude and longitude are doubles, so fractional coordinates keep their decimals instead of
	 * being cut to whole numbers.
	 */
	public final HTTPRequestEditDoubleParam latitude = new HTTPRequestEditDoubleParam("latitude");
	public final HTTPRequestEditDoubleParam longitude = new HTTPRequestEditDoubleParam("longitude");
	public final HTTPRequestEditIntegerParam extra_id = new HTTPRequestEditIntegerParam("extra_id");
	public final HTTPRequestEditIntegerParam ref_id = new HTTPRequestEditIntegerParam("ref_id");
	public final HTTPRequestEditIntegerParam extra_status = new HTTPRequestEditIntegerParam("extra_status");

	/**
	 * Unlike the user POST set, this constructor sets no integration dev-env flag.
	 */
	public UserEventPostRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Calling super first keeps any params the superclass adds ahead of these. A field left
		// out of the adds below is not in the list, even if a value was set on it.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(calendar_id);
		editParams.add(type);
		editParams.add(title);
		editParams.add(description);
		editParams.add(image_url);
		editParams.add(is_all_day);
		editParams.add(start);
		editParams.add(end);
		editParams.add(alert_time);
		editParams.add(is_recurring);
		editParams.add(times_to_add);
		editParams.add(location);
		editParams.add(latitude);
		editParams.add(longitude);
		editParams.add(extra_id);
		editParams.add(ref_id);
		editParams.add(extra_status);
	}

}
