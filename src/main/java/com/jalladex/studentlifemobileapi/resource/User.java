/*
 * Turns one user record, given as JSON text or a parsed object, into public final fields, then
 * answers questions about that user from those fields. Required keys are read with plain getters,
 * which throw JSONException when a key is missing; optional keys go through CoreUtils helpers that
 * leave null or put in a default. Nested lists, the friend list and the cc admin object are built
 * through ResourceFactory. The helpers below lay out an address as text, check whether an email is
 * verified, and report membership and badge flags.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.CCAdminData;
import com.jalladex.studentlifemobileapi.resource.subresource.UserPersonalAddress;
import com.jalladex.studentlifemobileapi.resource.subresource.UserSecondaryEmail;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends AbstractResource implements UserInterface {
	
	public static final String FIRST_NAME_FIELD_NAME = "firstname";
	public static final int    FIRST_NAME_MAX_CHAR_COUNT = 60;

	public static final String LAST_NAME_FIELD_NAME = "lastname";
	public static final int    LAST_NAME_MAX_CHAR_COUNT = 60;
	
	public static final String PASSWORD_FIELD_NAME = "password";
	
	public static final int LOOKING_FOR_MAX_CHAR_COUNT = 128;
	
	/**
	 * Values for access_level; a record without that key reads as 0, the group-wide level.
	 */
	public static final int ACCESS_LEVEL_GROUP_WIDE = 0;
	public static final int ACCESS_LEVEL_CLIENT_WIDE = 1;
	public static final int ACCESS_LEVEL_ACROSS_CLIENT = 2;

	public final int id;

	public final String username;
	public final String firstname;
	public final String lastname;
	public final int school_id;
	
	public final int school_persona_id;
	public final int status;
	
	public final boolean has_avatar;
	public final String avatar_url;
	public final String avatar_thumb_url;
	public final String cover_photo_url;
	
	public final String jid;
	
	public final String looking_for;
	
	/** may be <code>null</code>*/
	@Nullable
	public final Boolean is_friend;
	/** may be <code>null</code> */
	@Nullable
	public final Boolean is_blocked;
	/** may be <code>null</code> */
	@Nullable
	public final Boolean pending_friend_request_sent;
	/** may be <code>null</code> */
	@Nullable
	public final Boolean pending_friend_request_received;
	/**
	 * Never null, because the constructor puts in an empty string when the key is absent.
	 */
	@NonNull
	public final String email;
	public final boolean primary_email_verified;
	public final List<UserSecondaryEmail> secondary_emails;
	public final List<UserPersonalAddress> addresses;

	public final boolean is_facebook;
	
	@Nullable
	public final String jid_pass; // optional
	@Nullable
	public final String academic_year; // optional

	public final boolean is_dev;
	
	public final int access_level;
	
	@NonNull
	public final List<String> read_only_fields;
	
	/** {@code empty} when not present in the JSON */
	@Nullable
	public final List<User> friend_list;
	
	@Nullable
	public final Integer member_type; // special member when = 2
	@Nullable
	public final String member_position;
	
	/** may be {@code null} */
	public final String temp_password;
	
	/**
	 * Counts as accepted when the key is absent, unlike the other optional booleans, which default
	 * to false.
	 */
	public final boolean has_accepted_latest_tos;
	
	/** may be {@code null} */
	@Nullable
	public final CCAdminData related_cc_admin_data;
	
	@Nullable
	public final String student_identifier;

	public User(String resourceInJSONFormat) throws JSONException {
		this(new JSONObject(resourceInJSONFormat));
	}

    /**
     * The JSON must hold id, username, firstname, lastname, school_id, school_persona_id, status,
     * the three image URLs, jid and looking_for; any of these missing aborts construction with a
     * JSONException.
     */
    public User(JSONObject jsonObj) throws JSONException {
        id = jsonObj.getInt("id");
        username = jsonObj.getString("username");
        firstname = jsonObj.getString("firstname");
        lastname = jsonObj.getString("lastname");
        school_id = jsonObj.getInt("school_id");
        
        school_persona_id = jsonObj.getInt("school_persona_id");
        status = jsonObj.getInt("status");
        // has_avatar defaults to false, but avatar_url is still required, so the key must be sent
        // even when there is no avatar.
        has_avatar = CoreUtils.optBooleanWithDefault(jsonObj, "has_avatar", false);
        avatar_url = jsonObj.getString("avatar_url");
        avatar_thumb_url = jsonObj.getString("avatar_thumb_url");
        cover_photo_url = jsonObj.getString("cover_photo_url");
        
        jid = jsonObj.getString("jid");
        
        looking_for = jsonObj.getString("looking_for");
        
        // These four stay null when the key is absent, which keeps "unknown" apart from false.
        is_friend 	= CoreUtils.optBoolean(jsonObj, "is_friend");
        is_blocked 	= CoreUtils.optBoolean(jsonObj, "is_blocked");
        pending_friend_request_sent = CoreUtils.optBoolean(jsonObj, "pending_friend_request_sent");
        pending_friend_request_received = CoreUtils.optBoolean(jsonObj, "pending_friend_request_received");
        
        email = CoreUtils.optStringWithDefault(jsonObj, "email", "");
        primary_email_verified = CoreUtils.optBooleanWithDefault(jsonObj, "primary_email_verified", false);
        
        secondary_emails = ResourceFactory.createResourcesListFromJSON(UserSecondaryEmail.class, jsonObj, "secondary_emails");
        addresses = ResourceFactory.createResourcesListFromJSON(UserPersonalAddress.class, jsonObj, "addresses");

        is_facebook = CoreUtils.optBooleanWithDefault(jsonObj, "is_facebook", false);
        
		jid_pass  = CoreUtils.optString(jsonObj, "jid_pass"); // can be null
		academic_year  = CoreUtils.optString(jsonObj, "academic_year"); // can be null

		is_dev = CoreUtils.optBooleanWithDefault(jsonObj, "is_dev", false);

		// optInt gives 0 both when the key is missing and when its value is not numeric.
		access_level = jsonObj.optInt("access_level", 0);
		
		read_only_fields = CoreUtils.getStringList(jsonObj, "read_only_fields");
		// The list is read as a string and that text goes to ResourceFactory to build User
		// objects; when the key is absent a new empty list is used, so callers get an empty list
		// rather than null in that case.
		friend_list = jsonObj.has("friend_list") ? ResourceFactory.createResourcesListFromJSON(User.class, jsonObj.getString("friend_list")) : new ArrayList<>();
		member_type = CoreUtils.optInteger(jsonObj, "member_type");
		member_position = CoreUtils.optString(jsonObj, "member_position");
		
		temp_password = CoreUtils.optString(jsonObj, "temp_password");
		
		has_accepted_latest_tos = CoreUtils.optBooleanWithDefault(jsonObj, "has_accepted_latest_tos", true);
		
		related_cc_admin_data = ResourceFactory.createResourceFromJSON(CCAdminData.class, jsonObj, "related_cc_admin_data");
		student_identifier = CoreUtils.optString(jsonObj, "student_identifier");
	}
	
	/**
	 * Joins the non-empty parts of an address, so the argument itself must not be null. Street
	 * lines and city each go on their own line, province and country follow the city on the same
	 * line after ", ", and the postal code always goes on its own line. For example, address_1 "12
	 * Main St", city "Springfield", province "ON", country "Canada" and postal code "A1B 2C3" give
	 * "12 Main St\nSpringfield, ON, Canada\nA1B 2C3". If every part is empty, the result is "".
	 */
	public static String getAddressToString(UserPersonalAddress userPersonalAddress) {
		StringBuilder sb = new StringBuilder();

		// Tracks whether anything has been written yet, so the first part printed has no separator
		// before it.
		boolean isPrevElementSet = false;
		if (!CoreUtils.isEmpty(userPersonalAddress.address_1)) {
			sb.append(userPersonalAddress.address_1);
			isPrevElementSet = true;
		}
		if (!CoreUtils.isEmpty(userPersonalAddress.address_2)) {
			if (isPrevElementSet) {
				sb.append("\n");
			} else {
				isPrevElementSet = true;
			}
			sb.append(userPersonalAddress.address_2);
		}
		if (!CoreUtils.isEmpty(userPersonalAddress.address_3)) {
			if (isPrevElementSet) {
				sb.append("\n");
			} else {
				isPrevElementSet = true;
			}
			sb.append(userPersonalAddress.address_3);
		}
		if (!CoreUtils.isEmpty(userPersonalAddress.city)) {
			if (isPrevElementSet) {
				sb.append("\n");
			} else {
				isPrevElementSet = true;
			}
			sb.append(userPersonalAddress.city);
		}
		if (!CoreUtils.isEmpty(userPersonalAddress.province)) {
			if (isPrevElementSet) {
				// Province joins the city with a comma; with no city it starts a new line after
				// the street lines.
				if (CoreUtils.isEmpty(userPersonalAddress.city)) {
					sb.append("\n");
				} else {
					sb.append(", ");
				}
			} else {
				isPrevElementSet = true;
			}
			sb.append(userPersonalAddress.province);
		}
		if (!CoreUtils.isEmpty(userPersonalAddress.country)) {
			if (isPrevElementSet) {
				// Country starts a new line only when neither city nor province was written. With
				// province "ON" and country "Canada" alone, the result is "ON, Canada".
				if (CoreUtils.isEmpty(userPersonalAddress.city) && CoreUtils.isEmpty(userPersonalAddress.province)) {
					sb.append("\n");
				} else {
					sb.append(", ");
				}
			} else {
				isPrevElementSet = true;
			}
			sb.append(userPersonalAddress.country);
		}
		// This is the last part, so the flag is not updated here.
		if (!CoreUtils.isEmpty(userPersonalAddress.postal_code)) {
			if (isPrevElementSet) {
				sb.append("\n");
			}  
			sb.append(userPersonalAddress.postal_code);
		}

		return sb.toString();
	}

	@Override
	public String getAvatarThumbUrl() {
		return avatar_thumb_url;
	}

	@Override
	public int getId() {
		return id;
	}

    @Override
    public String getUserName() {
        return username;
    }

	public boolean hasCCAdminId() {
		return related_cc_admin_data != null && related_cc_admin_data.admin_id != null;
	}
	
	public boolean isSpecialMember() {
		// Calling equals on a boxed 2 handles a null member_type, which gives false instead of
		// throwing on unboxing.
		return Integer.valueOf(2).equals(member_type);
	}

	@Override
	public boolean hasCCUserBadge() {
		return related_cc_admin_data != null && related_cc_admin_data.show_badge;
	}

	/**
	 * Compares against the primary email first, then against the first matching secondary email. A
	 * secondary email counts as verified only when its status is 1. An empty argument or an
	 * address the user does not have returns false.
	 */
	public boolean isEmailVerified(String anyEmail) {
		if (CoreUtils.isEmpty(anyEmail)) {
			return false;
		}
		if (CoreUtils.objectsEqual(email, anyEmail)){
			return primary_email_verified;
		}
		for (UserSecondaryEmail userSecondaryEmail : secondary_emails) {
			if (CoreUtils.objectsEqual(userSecondaryEmail.secondary_email, anyEmail)) {
				return userSecondaryEmail.status == 1;
			}
		}
		return false;
	}
}
