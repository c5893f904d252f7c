/*
 * Turns a client JSON object into immutable fields and derives branding and terms-of-service
 * output from them. Keys read with getInt or getString are required, so a missing one makes the
 * constructor throw JSONException, while the other keys go through CoreUtils helpers with the
 * fallback values passed in. The static branding helpers choose the sandbox or production school
 * group, use that group's school only when it is the only one, and otherwise fall back to the
 * client's own name, color or logo. getTosHTMLText substitutes linked words from tos_data_dict
 * into tos_str.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.ClientUpdatePromptData;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolGroup;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class Client extends AbstractResource {
	
	public final int id;
	@Deprecated
	public final String name;
	
	@Deprecated
	public final String branding_color;
	@NonNull
	@Deprecated
	public final String logo_url;
	
	public final List<SchoolGroup> school_groups;
	
	public final boolean has_login_button_on_welcome_page;
	
	@NonNull
	public final String tos_str;
	@NonNull
	public final String tos_data_dict;
	@NonNull
	public final String privacy_policy_url;
	
	public final long tos_last_edit_epoch;
	
	public final boolean has_update;
	public final boolean is_update_mandatory;
	
	@Nullable
	public final ClientUpdatePromptData update_prompt_data;
	
	public Client(final String jsonStrObject) throws JSONException {
		this(new JSONObject(jsonStrObject));
	}
	
	public Client(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		
		id = jsonObject.getInt("id");
		name = jsonObject.getString("name");
		
		branding_color = jsonObject.getString("branding_color");
		logo_url = jsonObject.getString("logo_url");
		
		school_groups = ResourceFactory.createResourcesListFromJSON(SchoolGroup.class, jsonObject, "school_groups");
		
		// Fallbacks for absent keys: the welcome-page login button defaults to shown, and -1 is
		// passed as the default for the last terms edit time.
		has_login_button_on_welcome_page = CoreUtils.optBooleanWithDefault(jsonObject, "has_login_button_on_welcome_page", true);
		tos_str = CoreUtils.optStringWithDefault(jsonObject, "tos_str", "");
		tos_data_dict = CoreUtils.optStringWithDefault(jsonObject, "tos_data_dict", "");
		privacy_policy_url = CoreUtils.optStringWithDefault(jsonObject, "privacy_policy_url", "https://www.campusapp.example/privacy");
		tos_last_edit_epoch = CoreUtils.optLongWithDefault(jsonObject, "tos_last_edit_epoch", -1L);
		
		has_update = CoreUtils.optBooleanWithDefault(jsonObject, "has_update", false);
		is_update_mandatory = CoreUtils.optBooleanWithDefault(jsonObject, "is_update_mandatory", false);
		
		update_prompt_data = ResourceFactory.createResourceFromJSON(ClientUpdatePromptData.class, jsonObject, "update_prompt_data"); // optional
	}
	
	/*---------*/
	
	@Nullable
	public static String getBrandingColor(@Nullable final Client client, final boolean isPickerSandBoxMode) {
		if (client == null) {
			return null;
		}
		// Falls back to the client's own color whenever no single school is found, for example
		// when the chosen group holds two schools.
		final SimpleSchool branding_school = getUniqueBrandingSchool(client, isPickerSandBoxMode);
		if (branding_school == null) {
			return client.getRawBrandingColor();
		}
		return branding_school.branding_color;
	}
	
	@Nullable
	public static String getBrandingLogoURL(@Nullable final Client client, final boolean isPickerSandBoxMode) {
		if (client == null) {
			return null;
		}
		final SimpleSchool branding_school = getUniqueBrandingSchool(client, isPickerSandBoxMode);
		if (branding_school == null) {
			return client.logo_url;
		}
		return branding_school.logo_url;
	}
	
	@Nullable
	public static String getBrandingName(@Nullable final Client client, final boolean isPickerSandBoxMode) {
		if (client == null) {
			return null;
		}
		final SimpleSchool branding_school = getUniqueBrandingSchool(client, isPickerSandBoxMode);
		if (branding_school == null) {
			return client.getRawName();
		}
		return branding_school.name;
	}
	
	private String getRawBrandingColor() {
		return branding_color;
	}
	
	public String getRawName() {
		return name;
	}
	
	
	/**
	 * Picks the first sandbox group when isPickerSandBoxMode is true and the first production
	 * group otherwise, then returns a school only if that group holds exactly one. With one school
	 * it is returned; with zero or three schools, or with no such group, the result is null.
	 */
	@Nullable
	private static SimpleSchool getUniqueBrandingSchool(@Nullable final Client client, final boolean isPickerSandBoxMode) {
		if (client == null) {
			return null;
		}
		final List<SimpleSchool> schools;
		if (isPickerSandBoxMode) {
			schools = client.getSandboxSchools();
		} else {
			schools = client.getProdSchools();
		}
		if (schools != null && schools.size() == 1) {
			return schools.get(0);
		}
		return null;
	}
	
	/*---------*/
	
	@SuppressWarnings("WeakerAccess")
	@Nullable
	public SchoolGroup getFirstProdSchoolGroup() {
		// Returns the first group in list order whose is_sandbox is false, so the branding helpers
		// never look at later production groups.
		for (final SchoolGroup group : school_groups) {
			if (!group.is_sandbox) {
				return group;
			}
		}
		return null;
	}
	
	@SuppressWarnings("unused")
	@Nullable
	public final SimpleSchool getFirstSandboxSchool() {
		final SchoolGroup group = getFirstSandboxSchoolGroup();
		// A sandbox group with an empty school list yields null rather than an index error.
		if (group != null && !group.schools.isEmpty()) {
			return group.schools.get(0);
		}
		return null;
	}
	
	@SuppressWarnings("WeakerAccess")
	@Nullable
	public SchoolGroup getFirstSandboxSchoolGroup() {
		for (final SchoolGroup group : school_groups) {
			if (group.is_sandbox) {
				return group;
			}
		}
		return null;
	}
	
	@Nullable
	public List<SimpleSchool> getProdSchools() {
		final SchoolGroup group = getFirstProdSchoolGroup();
		if (group == null) {
			return null;
		}
		return group.schools;
	}
	
	@Nullable
	public List<SimpleSchool> getSandboxSchools() {
		final SchoolGroup group = getFirstSandboxSchoolGroup();
		if (group == null) {
			return null;
		}
		return group.schools;
	}
	
	/*---------*/
	
	public String getTosHTMLText() {
		if (tos_data_dict == null) {
			return "";
		}
		final Map<String, Pair<String, String>> words = new HashMap<>();
		try {
			// tos_data_dict must be a JSON object whose values are arrays of [text, url]; any
			// parse failure, such as a value with only one element, makes the whole method return
			// an empty string.
			final JSONObject obj = new JSONObject(tos_data_dict);
			final Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				final String key = keys.next();
				final JSONArray textAndUrl = obj.getJSONArray(key);
				final String word = textAndUrl.getString(0);
				final String url = textAndUrl.getString(1);
				words.put(key, new Pair<>(word, url));
			}
		} catch (final Throwable t) {
			t.printStackTrace();
			return "";
		}
		// Line breaks become <br> before substitution, so newlines inside the inserted texts are
		// left as they are.
		String tos = this.tos_str.replaceAll("\n", "<br>");
		for (final String key : words.keySet()) {
			final Pair<String, String> textAndUrl = words.get(key);
			String text;
			// Without a url the key is replaced by its plain text, or removed if that text is
			// empty too; with one, key {terms} mapped to ["Terms", "u"] becomes <a
			// href=u>Terms</a>.
			if (CoreUtils.isEmpty(textAndUrl.getSecond())) {
				if (CoreUtils.isEmpty(textAndUrl.getFirst())) {
					text = "";
				} else {
					text = textAndUrl.getFirst();
				}
			} else {
				text = "<a href=" + textAndUrl.getSecond() + ">" + textAndUrl.getFirst() + "</a>";
			}
			// keys are matched literally, not as regular expressions
			final String replacementPattern = Pattern.quote(key);
			// quoteReplacement keeps $ and backslashes in the text literal; keys are applied in
			// HashMap order, which is unspecified, so a key that appears inside another key's text
			// may or may not be replaced.
			tos = tos.replaceAll(replacementPattern, Matcher.quoteReplacement(text));
		}
		return "<html>" + tos + "</html>";
	}
	
}
