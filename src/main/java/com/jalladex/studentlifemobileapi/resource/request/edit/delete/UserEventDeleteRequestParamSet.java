/*
 * Delete parameters for a UserEvent, taking only the id that is passed to the delete base class.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

public class UserEventDeleteRequestParamSet extends AbstractDeleteRequestParamSet<UserEvent> {

	public UserEventDeleteRequestParamSet(int id) {
		super(id);
	}

}
