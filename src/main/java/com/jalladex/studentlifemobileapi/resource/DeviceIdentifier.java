/*
 * Holds a device registration record parsed from JSON: the ids of the device, school group,
 * persona and user, the OS version, and three settings that fall back to defaults when their keys
 * are missing.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class DeviceIdentifier extends AbstractResource {
	
	public final int id;
	
	public final int school_group_id;
	public final int school_persona_id;
	public final int user_id;
	
	public final String os_ver;
	
	public final boolean push_enabled;
	public final double base_system_font_size;
	public final boolean screen_reader_enabled;
	
	public DeviceIdentifier(final JSONObject jsonObject) throws JSONException {
		// The id fields and os_ver are required; a missing key throws JSONException.
		id = jsonObject.getInt("id");
		
		school_group_id = jsonObject.getInt("school_group_id");
		school_persona_id = jsonObject.getInt("school_persona_id");
		user_id = jsonObject.getInt("user_id");
		
		os_ver = jsonObject.getString("os_ver");
		
		// push_enabled and screen_reader_enabled fall back to false if absent.
		push_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "push_enabled", false);
		// Read with 1.0 as the default when the font size key is missing.
		base_system_font_size = CoreUtils.optDouble(jsonObject, "base_system_font_size", 1.0);
		screen_reader_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "screen_reader_enabled", false);
	}
}
