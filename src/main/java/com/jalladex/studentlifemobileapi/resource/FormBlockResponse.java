/*
 * Holds one answer to a form block: the block id, an optional list of chosen content ids and
 * optional free-text data. Four constructors build it: from an explicit id collection, from JSON,
 * from a block plus text, or from a block id alone. Every path turns an empty or absent id set
 * into null. The JSON path and the block-plus-text path can also leave response_data null.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FormBlockResponse extends AbstractResource.AbstractSubResource{

	public final int  form_block_id;
	/**
	 * Null rather than empty is the rule here, so callers test for null instead of calling
	 * isEmpty().
	 */
	@Nullable
	public final List<Integer>  response_form_block_content_ids;
	@Nullable
	public final String response_data;
	
	public FormBlockResponse(final int form_block_id, final @NonNull Collection<Integer> response_form_block_content_ids) {
		this.form_block_id = form_block_id;
		if (response_form_block_content_ids.isEmpty()) {
			this.response_form_block_content_ids = null;
		} else {
			// A new ArrayList copies the caller's collection, so later changes to that collection
			// do not alter this response.
			this.response_form_block_content_ids = new ArrayList<>(response_form_block_content_ids);
		}
		this.response_data = null;
	}
	
	public FormBlockResponse(final @NonNull JSONObject obj) throws JSONException {
		super(obj);
		this.form_block_id = obj.getInt("form_block_id");
		{
			final List<Integer> tmp = CoreUtils.getIntList(obj, "response_form_block_content_ids");
			if (!tmp.isEmpty()) {
				this.response_form_block_content_ids = tmp;
			} else {
				this.response_form_block_content_ids = null;
			}
		}
		this.response_data = CoreUtils.optString(obj, "response_data");
	}

	// single response: keeps only the block's first content id
	public FormBlockResponse(final @NonNull FormBlock form_block, final @NonNull String response_data) {
		// Only the first content id is kept. If the block has none, the id list stays null.
		this.form_block_id = form_block.id;
		{
			final Integer first_fbcId = form_block.getFirstFormBlockContentId();
			if (first_fbcId == null) {
				this.response_form_block_content_ids = null;
			} else {
				this.response_form_block_content_ids = new ArrayList<>();
				this.response_form_block_content_ids.add(first_fbcId);
			}
		}
		// Text that CoreUtils.isEmpty rejects is stored as null, keeping the null-means-absent
		// rule the id list follows.
		if (CoreUtils.isEmpty(response_data)) {
			this.response_data = null;
		} else {
			this.response_data = response_data;
		}
	}
	
	// response without any data
	public FormBlockResponse(final int form_block_id) {
		this.form_block_id = form_block_id;
		this.response_form_block_content_ids = null;
		this.response_data = null;
	}

}
