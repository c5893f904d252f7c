/*
 * Parses an announcement sent by a store from JSON. It holds the subject, message, send time and
 * priority, plus metadata and an optional CampusLink data object, both built through
 * ResourceFactory. Every field is final, so an instance does not change once parsed.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoreAnnouncement extends AbstractResource {
	
	/**
	 * Named values for the priority field, from emergency at 0 to regular at 2. The constructor
	 * stores whatever integer the JSON holds without checking it against these.
	 */
	public static final int PRIORITY_EMERGENCY = 0;
	public static final int PRIORITY_URGENT = 1;
	public static final int PRIORITY_REGULAR = 2;
	
	public final int id;
	public final int store_id;
	@NonNull public final String store_name;
	public final String store_logo_url;
	public final String subject;
	public final String message;
	@NonNull public final List<MetadataInformation> metadata;
	public final long sent_time;
	public final int priority;
	
	@Nullable public final CampusLink data_obj;
	
	/***************************************************/
	
	public StoreAnnouncement(String jsonStr) throws JSONException {
		this(new JSONObject(jsonStr));
	}
	
	public StoreAnnouncement(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		this.id = jsonObject.getInt("id");
		this.store_id = jsonObject.getInt("store_id");
		// A missing store_name becomes an empty string, which keeps the NonNull field filled.
		// store_logo_url, subject and message are required and throw JSONException when absent.
		this.store_name = CoreUtils.optStringWithDefault(jsonObject, "store_name", "");
		this.store_logo_url = jsonObject.getString("store_logo_url");
		this.subject = jsonObject.getString("subject");
		this.message = jsonObject.getString("message");
		this.metadata = ResourceFactory.<MetadataInformation>createResourcesListFromJSON(MetadataInformation.class, jsonObject, "metadata");
		this.sent_time = jsonObject.getLong("sent_time");
		this.priority = jsonObject.getInt("priority");
		
		this.data_obj = ResourceFactory.<CampusLink>createResourceFromJSON(CampusLink.class, jsonObject, "data_obj");
	}
	
}
