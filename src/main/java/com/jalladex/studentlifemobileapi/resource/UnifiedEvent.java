package com.jalladex.studentlifemobileapi.resource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps either an Event or a UserEvent, chosen by the "obj_type" value
 */
@SuppressWarnings("WeakerAccess")
public class UnifiedEvent extends AbstractResource implements EventInterface {
	private static final String EVENT_OBJ_TYPE_EVENT = "event";
	private static final String EVENT_OBJ_TYPE_USER_EVENT = "user_event";

	public UnifiedEvent(JSONObject jsonObject) throws JSONException {

		String objType = jsonObject.getString("obj_type");

		if (EVENT_OBJ_TYPE_EVENT.equals(objType)) {

			eventObj = new Event(jsonObject);

		} else if (EVENT_OBJ_TYPE_USER_EVENT.equals(objType)) {

			eventObj = new UserEvent(jsonObject);

		} else {

			eventObj = null;
		}
	}
	
	public final EventInterface eventObj;

	/**
	 * Return an empty string when we don't have a title
	 */
	@Override
	public String getTitle() {
		return eventObj == null ? "" : eventObj.getTitle();
	}

	/**
	 * Return an empty string when we don't have a description
	 */
	@Override
	public String getDescription() {
		return eventObj == null ? "" : eventObj.getDescription();
	}

	/**
	 * Return 0 when eventObj is null
	 */
	@Override
	public int getId() {
		return eventObj == null ? 0 : eventObj.getId();
	}

	/**
	 * Return 0 when eventObj is null
	 */
	@Override
	public long getStart() {
		return eventObj == null ? 0L : eventObj.getStart();
	}

	@Override
	public boolean isAllDay() {
		return eventObj != null && eventObj.isAllDay();
	}

	@Override
	public String getThumbImageUrl() {
		return eventObj == null ? "" : eventObj.getThumbImageUrl();
	}
}
