/*
 * DELETE parameters for a user calendar; only the inherited id is sent.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.UserCalendar;

public class UserCalendarDeleteRequestParamSet extends AbstractDeleteRequestParamSet<UserCalendar> {

	public UserCalendarDeleteRequestParamSet(int id) {
		super(id);
	}

}
