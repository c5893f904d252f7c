/*
 * Parses one block of a form from JSON and ensures it always has a styled rich-text body. Its
 * content options are sorted by rank right after parsing, and the getFirst helpers read the head
 * of that sorted list. When body_json is missing, a body is built from the image_url, text and
 * content fields instead. Either way, the body is copied with the form styler before being stored.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.FormBlockContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowImageContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowTextContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTV2;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class FormBlock extends AbstractResource {
	
	// Integer codes compared against block_type; only FORM_BLOCK_TYPE_NO_ANSWER changes parsing
	// here.
	public static final int FORM_BLOCK_TYPE_NO_ANSWER = 0;
	public static final int FORM_BLOCK_TYPE_MULTI_CHOICE_SINGLETON = 1;
	public static final int FORM_BLOCK_TYPE_MULTI_CHOICE_MULTI_ANSWER = 2;
	public static final int FORM_BLOCK_TYPE_SHORT_TEXT = 3;
	public static final int FORM_BLOCK_TYPE_NUMERIC_DECIMAL = 4;
	public static final int FORM_BLOCK_TYPE_IMAGE_URL = 5;
	
	public static final int FORM_BLOCK_TYPE_NUMERIC_INTEGER = 6;
	public static final int FORM_BLOCK_TYPE_DATE = 7;
	
	public final int id;
	public final int block_type;
	
	public final String hint_text;
	
	public final boolean is_required;
	public final boolean is_terminal;
	
	@NonNull
	public final List<FormBlockContent> form_block_content_list;
	
	@NonNull
	public final ReadyRichText body_json;
	
	@Nullable
	public final CampusLink custom_action;
	
	public FormBlock(@NonNull final JSONObject jsonObject) throws JSONException {
		id = jsonObject.getInt("id");
		block_type = jsonObject.getInt("block_type");
		
		// Missing hint text becomes an empty string rather than null.
		hint_text = CoreUtils.optStringWithDefault(jsonObject, "hint_text", "");
		
		is_required = jsonObject.getBoolean("is_required");
		is_terminal = jsonObject.getBoolean("is_terminal");
		
		form_block_content_list = ResourceFactory.createResourcesListFromJSON(FormBlockContent.class, jsonObject, "form_block_content_list");
		// Sorting sets the order the getFirst helpers depend on, and the order content rows are
		// added to a built body.
		Collections.sort(form_block_content_list, FormBlockContent.RANK_COMPARATOR);
		
		// Null when body_json is absent, which selects the fallback branch below.
		ReadyRichText rrtRes = ResourceFactory.createResourceFromJSON(ReadyRichText.class, jsonObject, "body_json"); // optional
		if (rrtRes == null) {
			// no rich body: build one from the legacy image, text and content fields
			final ArrayList<RRTRow> rows = new ArrayList<>();
			// getString makes image_url required in this branch, so a block with neither body_json
			// nor image_url throws JSONException.
			final String imageUrl = jsonObject.getString("image_url");
			if (!CoreUtils.isEmpty(imageUrl)) {
				// The image row is added with a fixed 16:9 ratio and comes before any text row.
				rows.add(new RRTRow(RRTRow.RRTRowType.RRT_ROW_TYPE_IMAGE, new RRTRowImageContent(imageUrl, "16:9")));
			}
			final String text = CoreUtils.optStringWithDefault(jsonObject, "text", "");
			if (!CoreUtils.isEmpty(text)) {
				final RRTRowTextContent rrtTextContent = new RRTRowTextContent(text, true, true);
				rows.add(new RRTRow(RRTRow.RRTRowType.RRT_ROW_TYPE_TEXT, rrtTextContent));
			}
			// Only blocks of type 0 add their content texts as extra rows, skipping empty ones.
			// For example, image_url "a", text "b" and contents "c" and "" give three rows: the
			// image, then "b", then "c".
			if (block_type == FORM_BLOCK_TYPE_NO_ANSWER) {
				for (final FormBlockContent fbc : form_block_content_list) {
					if (!CoreUtils.isEmpty(fbc.text)) {
						final RRTRowTextContent contentText = new RRTRowTextContent(fbc.text, false, true);
						rows.add(new RRTRow(RRTRow.RRTRowType.RRT_ROW_TYPE_TEXT, contentText));
					}
				}
			}
			// The plain text string goes alongside the built rows; an empty text is still passed
			// through.
			rrtRes = new ReadyRichText(text, new RRTV2(null, rows));
		}
		// Applied to both parsed and built bodies, so every block carries the form styling.
		body_json = ReadyRichText.copyWithStyle(rrtRes, ReadyRichText.RichTextStyler.FORM_RICH_TEXT_STYLER);
		
		// Null when the JSON holds no custom_action.
		custom_action = ResourceFactory.createResourceFromJSON(CampusLink.class, jsonObject, "custom_action");
	}
	
	@Nullable
	public FormBlockContent getFirstFormBlockContent() {
		// Returns null for a block with no content entries; otherwise the first entry in rank
		// order.
		if (form_block_content_list.isEmpty()) {
			return null;
		}
		return form_block_content_list.get(0);
	}
	
	@Nullable
	public String getFirstFormBlockContentHintText() {
		// A null first content gives null here rather than throwing.
		final FormBlockContent fbc = getFirstFormBlockContent();
		if (fbc == null) {
			return null;
		}
		return fbc.hint_text;
	}
	
	@Nullable
	public Integer getFirstFormBlockContentId() {
		final FormBlockContent fbc = getFirstFormBlockContent();
		if (fbc == null) {
			return null;
		}
		// Boxed to Integer so that null can signal an empty content list.
		return fbc.id;
	}
	
}
