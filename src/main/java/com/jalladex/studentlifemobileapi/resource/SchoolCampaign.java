/*
 * Parses a school campaign from a JSONObject or a JSON string: its identifying text, per-media
 * counts and the video, image and link lists.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.Pair;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SchoolCampaign extends AbstractResource{
	
	public final int id;
	public final String name;
	public final String description;
	public final String campaign_image_url;
	public final int vid_count;
	public final int img_count;
	public final int link_count;
	public final List<String> vid_data;
	public final List<Pair<String, String>> img_data;
	public final List<Pair<String, Integer>> link_data;
	
	public SchoolCampaign(final JSONObject obj) throws JSONException{
		super(obj);
		this.id = 				obj.getInt("id");
		this.name = 			obj.getString("name");
		this.description = 		obj.getString("description");
		this.campaign_image_url = 	obj.getString("campaign_image_url");
		// The counts are separate fields and are never checked against the sizes of vid_data,
		// img_data or link_data, so the two can disagree.
		this.vid_count = 			obj.getInt("vid_count");
		this.img_count = 			obj.getInt("img_count");
		this.link_count = 			obj.getInt("link_count");
		this.vid_data = 			CoreUtils.getStringList(obj, "vid_data");
		// img_data pairs two strings, while link_data pairs a string with an int. Each list is
		// built by its own CoreUtils helper.
		this.img_data = 			CoreUtils.getStringPairs(obj, "img_data");
		this.link_data = 			CoreUtils.getStringIntPairs(obj, "link_data");
	}
	
	public SchoolCampaign(final String jsonData) throws JSONException {
		this(new JSONObject(jsonData));
	}
	
}
