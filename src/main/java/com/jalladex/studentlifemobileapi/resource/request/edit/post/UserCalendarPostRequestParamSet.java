/*
 * POST parameters for a UserCalendar: a required name plus an integer type, active_from and
 * active_until as longs, and a color string. The constructor sets only the name.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditLongParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class UserCalendarPostRequestParamSet extends AbstractPostRequestParamSet<UserCalendar> {

	public final HTTPRequestEditStringParam name = new HTTPRequestEditStringParam("name");
	public final HTTPRequestEditIntegerParam type = new HTTPRequestEditIntegerParam("type");
	/**
	 * active_from and active_until are Long fields, so values beyond the int range are kept whole.
	 */
	public final HTTPRequestEditLongParam active_from = new HTTPRequestEditLongParam("active_from");
	public final HTTPRequestEditLongParam active_until = new HTTPRequestEditLongParam("active_until");
	public final HTTPRequestEditStringParam color = new HTTPRequestEditStringParam("color");

	/**
	 * this.name is needed because the parameter has the same name as the field it fills.
	 */
	public UserCalendarPostRequestParamSet(@NonNull String name) {
		this.name.setValue(name);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come first, then the five fields in declaration order.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(name);
		editParams.add(type);
		editParams.add(active_from);
		editParams.add(active_until);
		editParams.add(color);
	}

}
