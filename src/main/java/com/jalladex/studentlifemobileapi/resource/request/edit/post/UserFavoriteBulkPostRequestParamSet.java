/*
 * Builds one bulk POST that adds several user favorites. Each pair becomes a private
 * single-favorite param set, with the first value as obj_type and the second as obj_id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.utils.pair.NonNullPair;

import java.util.List;

public class UserFavoriteBulkPostRequestParamSet extends AbstractBulkPostRequestParamSet<UserFavorite> {

	public UserFavoriteBulkPostRequestParamSet(@NonNull List<NonNullPair<Integer, Integer>> newFavorites) {
		for (NonNullPair<Integer, Integer> newFavorite : newFavorites) {
			// The pairs are unboxed to ints, so the pair (2, 15) gives obj_type 2 and obj_id 15.
			addParamSet(new UserFavoritePostRequestParamSet(newFavorite.getFirst(), newFavorite.getSecond()));
		}
	}

	private final static class UserFavoritePostRequestParamSet extends AbstractPostRequestParamSet<UserFavorite> {

		final HTTPRequestEditIntegerParam obj_type = new HTTPRequestEditIntegerParam("obj_type");
		final HTTPRequestEditIntegerParam obj_id;

		public UserFavoritePostRequestParamSet(int objType, int objId) {

			obj_type.setValue(objType);

			obj_id = new HTTPRequestEditIntegerParam("obj_id");
			obj_id.setValue(objId);
		}

		@Override
		protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
			// The inherited edit params come before obj_type and obj_id.
			super.fillListWithRequestEditParams(list);
			list.add(obj_type);
			list.add(obj_id);
		}
	}

}
