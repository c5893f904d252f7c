/*
 * Delete parameters for a UserFavorite, taking only the id that is passed to the delete base
 * class.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.UserFavorite;

public class UserFavoriteDeleteRequestParamSet extends AbstractDeleteRequestParamSet<UserFavorite> {

	public UserFavoriteDeleteRequestParamSet(int id) {
		super(id);
	}

}
