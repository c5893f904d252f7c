/*
 * Holds one social group, either read from a JSON object or built locally from an id and a name,
 * with its membership, posting and commenting settings. The nested SocialGroupType enum maps the
 * group_type code to one of three known kinds. isSocialGroupOfType builds on getSocialGroupType to
 * test a group against a list of kinds. A name comparator orders groups for sorting, and
 * isWallDisabled reads the posting threshold to tell whether the wall is switched off.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialGroup extends AbstractResource {
	
	/**
	 * A min_posting_member_type equal to this value marks the wall as disabled; isWallDisabled
	 * tests for exact equality, so 99 or 101 do not count.
	 */
	private static final int MIN_POSTING_MEMBER_TYPE_WALL_DISABLED = 100;
	
	/***************************************************/
	
	public static boolean isWallDisabled(@NonNull SocialGroup socialGroup) {
		return socialGroup.min_posting_member_type == MIN_POSTING_MEMBER_TYPE_WALL_DISABLED;
		
	}
	
	/***************************************************/
	
	public final int id;
	public final String name;
	public final String image_url;
	@Deprecated public final int group_type; // matched against SocialGroupType codes
	public final int member_count;
	public boolean is_membership_visible;
	public final int related_obj_id;
	
	public final int min_posting_member_type;
	public final int min_commenting_member_type;
	
	public final boolean is_member;
	public final int member_type;
	
	public final int group_message_max_length;
	
	/********************/
	
	public enum SocialGroupType {
		
		TYPE_STORE_CLUB(6),
		TYPE_CALENDAR(7),
		TYPE_COURSE_INTEGRATED(9);
		
		public final int code;
		
		SocialGroupType(int code) {
			this.code = code;
		}
		
		@Nullable
		public static SocialGroupType getSocialGroupType(@Nullable SocialGroup socialGroup) {
			if (socialGroup == null) {
				return null;
			}
			// Codes other than 6, 7 or 9 match no constant and yield null, and so does the 0 set
			// by the local constructor.
			for (SocialGroupType type : values()) {
				if (type.code == socialGroup.group_type) {
					return type;
				}
			}
			return null;
		}
		
		/**
		 * Returns true when the group's resolved type appears in types. A null types array, a null
		 * group or an unknown code gives false, and so does an empty array, since the loop never
		 * matches.
		 */
		public static boolean isSocialGroupOfType(@Nullable SocialGroup socialGroup, @Nullable SocialGroupType... types) {
			if (types == null) {
				return false;
			}
			SocialGroupType socialGroupType = getSocialGroupType(socialGroup);
			if (socialGroupType == null) {
				return false;
			}
			
			for (SocialGroupType type : types) {
				if (type.code == socialGroupType.code) {
					return true;
				}
			}
			
			return false;
		}
	}
	
	/***************************************************/
	
	public static final Comparator<SocialGroup> SOCIAL_GROUP_BY_NAME_COMPARATOR = new Comparator<SocialGroup>() {
		@Override
		public int compare(SocialGroup lhs, SocialGroup rhs) {
			if (lhs == rhs) {
				return 0;
			}
			if (lhs == null) {
				return -1;
			}
			if (rhs == null) {
				return 1;
			}
			int comp = CoreUtils.compareStringsNullSafe(lhs.name, rhs.name);
			if (comp == 0) {
				comp = Integer.valueOf(lhs.id).compareTo(rhs.id);
			}
			
			return comp;
		}
	};
	
	/***************************************************/
	// SocialGroup built locally with default values
	public SocialGroup(int id, String name) {
		
		// There is no super call with JSON, so the base class's no-argument constructor runs. The
		// -1 for group_message_max_length matches the default the JSON constructor uses when that
		// key is absent.
		this.id = id;
		this.name = name;
		this.image_url = "";
		this.group_type = 0;
		this.member_count = 0;
		this.is_membership_visible = true;
		this.related_obj_id = 0;
		this.min_posting_member_type = 0;
		this.min_commenting_member_type = 0;
		this.is_member = false;
		this.member_type = 0;
		this.group_message_max_length = -1;
	}
	
	/***************************************************/
	
	public SocialGroup(String jsonStr) throws JSONException {
		this(new JSONObject(jsonStr));
	}
	
	/**
	 * Keys read with getInt or getString are required and throw JSONException when missing.
	 * is_membership_visible, the two member-type thresholds and group_message_max_length fall back
	 * to true, 0, 0 and -1 when absent.
	 */
	public SocialGroup(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		this.id = jsonObject.getInt("id");
		this.name = jsonObject.getString("name");
		this.image_url = jsonObject.getString("image_url");
		this.group_type = jsonObject.getInt("group_type");
		this.member_count = jsonObject.getInt("member_count");
		this.is_membership_visible = CoreUtils.optBooleanWithDefault(jsonObject, "is_membership_visible", Boolean.TRUE);
		this.related_obj_id = jsonObject.getInt("related_obj_id");
		this.min_posting_member_type = CoreUtils.optIntegerWithDefault(jsonObject, "min_posting_member_type", 0);
		this.min_commenting_member_type = CoreUtils.optIntegerWithDefault(jsonObject, "min_commenting_member_type", 0);
		this.is_member = CoreUtils.getBoolean(jsonObject, "is_member");
		this.member_type = jsonObject.getInt("member_type");
		
		this.group_message_max_length = CoreUtils.optIntegerWithDefault(jsonObject, "group_message_max_length", -1);
	}
	
}
