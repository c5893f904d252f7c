/*
 * Models a campus link read from JSON or built in code, and offers typed reads of its link_params
 * JSON payload. The JSON constructor needs link_type and link_url, and for TYPE_APP_INTERNAL links
 * it rewrites the legacy prefix to APP_LINK_PREFIX. Every getter that parses link_params does so
 * on each call, and on failure returns null or an empty list instead of throwing. The static
 * parseCampusLink turns an in-app URL into a CampusLink and so far recognises only
 * START_FORM_RESPONSE. CampusLinkType maps the stored link_type integer to named kinds, and
 * CampusLinkAppInternalURLS holds the full in-app URLs that links are matched against.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CampusLink resource which is different from a subresource
 */
public class CampusLink extends AbstractResource {
    /**
     * Marks in-app URLs; parseCampusLinkImpl rejects any URL without it, and every
     * CampusLinkAppInternalURLS value starts with it.
     */
    public static final String APP_LINK_PREFIX                  = "in_app://";
    /**
     * Legacy in-app prefix that sanitizeInAppLinkUrl replaces with APP_LINK_PREFIX.
     */
    private static final String OLD_APP_LINK_PREFIX             = "oohlala://";
    public static final String   EXTERNAL_WEBAPP_SESSION_ID_COOKIE_NAME = "rea.user_token";
    
    public enum CampusLinkType {
        TYPE_HTTP(0), TYPE_IOS_APP(1), TYPE_AND_APP(2), TYPE_APP_INTERNAL(3), TYPE_APP_EXTERNAL(4), TYPE_EXTERNAL_WEB_APP(5),
        TYPE_MEETING(6), TYPE_YOUTUBE_VIDEO(7);
        
        public final int typeCode;
        
        private CampusLinkType(int typeCode) {
            this.typeCode = typeCode;
        }
        
        public boolean isType(int linkTypeCode) {
            return linkTypeCode == typeCode;
        }
        
        /**
         * True if linkTypeCode equals the code of any listed type; with no types passed the loop
         * never runs and the result is false.
         */
        public static boolean isType(int linkTypeCode, CampusLinkType...linkTypes) {
            for (CampusLinkType linkType : linkTypes) {
                if (linkType.isType(linkTypeCode)) {
                    return true;
                }
            }
            return false;
        }
    }
    
    public final int        id;
    public final String     name;
    @Nullable
    public final String     description;
    /**
     * Compared against CampusLinkType codes rather than stored as the enum, so an unknown code
     * from the server is kept as is and matches no type.
     */
    public final int        link_type;
    @Deprecated
    @NonNull
    public final String     link_url;
    @Deprecated
    @Nullable
    public final String     link_params;
    @Nullable
    public final String     img_url;
    public final boolean    open_in_browser;
    
    public CampusLink(String json_campusLink) throws JSONException {
        this(new JSONObject(json_campusLink));
    }
    
    /**
     * Throws JSONException if link_type or link_url is missing, because both are read with get
     * calls; the other fields are read through CoreUtils helpers with the defaults given here.
     */
    public CampusLink(JSONObject jobj_campusLink) throws JSONException {
        id = CoreUtils.optIntegerWithDefault(jobj_campusLink, "id", 0);
        name = CoreUtils.optStringWithDefault(jobj_campusLink, "name", "");
        description = CoreUtils.optStringWithDefault(jobj_campusLink, "description", "");
        link_type = jobj_campusLink.getInt("link_type");
        
        String rawLinkUrl = jobj_campusLink.getString("link_url");
        if (CampusLinkType.TYPE_APP_INTERNAL.isType(link_type)) {
            link_url = sanitizeInAppLinkUrl(rawLinkUrl);
            
        } else {
            link_url = rawLinkUrl;
        }
        
        // Read with no default, so the link_params getters below must cope with a missing value,
        // and they do so through their catch blocks.
        link_params = CoreUtils.optString(jobj_campusLink, "link_params");
        img_url = CoreUtils.optStringWithDefault(jobj_campusLink, "img_url", "");
        open_in_browser = CoreUtils.optBooleanWithDefault(jobj_campusLink, "open_in_browser", true);
    }
    
    /**
     * Builds a link from a metadata entry; id is 0 and description and img_url are null, unlike
     * the JSON constructor, which defaults them to empty strings.
     */
    public CampusLink(@NonNull String name, @NonNull MetadataInformation metadata) {
        this.id = 0;
        this.name = name;
        this.description = null;
        this.link_type = metadata.link_type;
        this.link_url = metadata.link_url;
        this.link_params = metadata.link_params;
        this.img_url = null;
        this.open_in_browser = metadata.open_in_browser;
    }

    public CampusLink(String name, String description, int link_type, @NonNull String link_url, String link_params, String img_url, boolean open_in_browser) {
        this.id = 0;
        this.name = name;
        this.description = description;
        this.link_type = link_type;
        this.link_url = link_url;
        this.link_params = link_params; 
        this.img_url = img_url;
        this.open_in_browser = open_in_browser;
    }
    
    /**
     * Shortcut for a plain web link: TYPE_HTTP, empty description, params and image, opened in the
     * browser.
     */
    public CampusLink(String name, String link_url) {
        this(name, "", CampusLinkType.TYPE_HTTP.typeCode, link_url, "", "", true);
    }
    
    @NonNull
    private List<Integer> getIntegerListFromLinkParams(String key) {
        try {
            List<Integer> resList = new ArrayList<>();
            JSONObject jobj_params = new JSONObject(link_params);
            JSONArray jarr_params = jobj_params.getJSONArray(key);
            for (int i = 0; i < jarr_params.length(); i++) {
                resList.add(jarr_params.getInt(i));
            }
            return resList;
        } catch (Throwable t) {
            return new ArrayList<>();
        }
    }
    
    @Nullable
    public static CampusLink parseCampusLink(@Nullable String linkUrl) {
        try {
            return parseCampusLinkImpl(linkUrl);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
    
    @Nullable
    private static CampusLink parseCampusLinkImpl(@Nullable String linkUrl) throws JSONException {
        if (linkUrl == null) {
            return null;
        }
        if (!linkUrl.startsWith(APP_LINK_PREFIX)) {
            return null;
        }
        
        if (linkUrl.startsWith(CampusLinkAppInternalURLS.START_FORM_RESPONSE.url)) {
            String[] parts = linkUrl.split("\\?d=");
            // A START_FORM_RESPONSE URL without ?d= yields a single part and no link; if ?d=
            // appears more than once, only the text between the first and second is kept.
            if (parts.length < 2) {
                return null;
            }
            String ccStartFormResponseId = parts[1];
            JSONObject linkParams = new JSONObject();
            // The id is stored as a string, so getStringIdFromLinkParams is the matching reader
            // for links built here.
            linkParams.put("id", ccStartFormResponseId);
            return new CampusLink("", "", CampusLinkType.TYPE_APP_INTERNAL.typeCode, CampusLinkAppInternalURLS.START_FORM_RESPONSE.url, linkParams.toString(), "", false);
        }
        
        // Any other in-app URL is not recognised and gives null.
        return null;
    }

    /**
     * Converts all URLs with the legacy OLD_APP_LINK_PREFIX to use the APP_LINK_PREFIX instead.
     */
    private static String sanitizeInAppLinkUrl(@Nullable String rawLinkUrl) {
        if (CoreUtils.isEmpty(rawLinkUrl)) {
            // empty or null - do nothing
            return rawLinkUrl;
        }
        
        if (rawLinkUrl.startsWith(OLD_APP_LINK_PREFIX)) {
            return APP_LINK_PREFIX + rawLinkUrl.substring(OLD_APP_LINK_PREFIX.length());
            
        } else {
            return rawLinkUrl;
        }
    }
    
    @Nullable
    public String getAttendVerificationData() {
        try {
            JSONObject jobj_params = new JSONObject(link_params);
            return jobj_params.getString("attend_verification_data");
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    
    @NonNull
    public List<Integer> getCategoryIdListFromLinkParams() {
        return getIntegerListFromLinkParams("category_ids");
    }
    
    @Nullable
    public NonNullPair<String, String> getExternalAppData() {// Pair package_name and fallback_http_url
        try {
            JSONObject jobj_androidData = new JSONObject(link_params).getJSONObject("android");
            String packageName = jobj_androidData.getString("package_name");
            String fallbackUrl = jobj_androidData.getString("fallback_http_url");
            return new NonNullPair<>(packageName, fallbackUrl);
            
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    
    @Nullable
    public Integer getIdFromLinkParams() {
        try {
            return (new JSONObject(link_params)).getInt("id");
        } catch (Throwable t) {
            return null;
        }
    }
    
    @NonNull
    public List<Integer> getIdListFromLinkParams() {
        return getIntegerListFromLinkParams("ids");
    }
    
    @Nullable
    public Integer getIntegrationExtraDataId() {
        try {
            JSONObject jobj_params = new JSONObject(link_params);
            return jobj_params.getInt("int_extra_data_id");
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    
    @NonNull
    public String getRawLinkURL() {
        return link_url;
    }
    
    /**
     * Gets the service ids from the link params.
     */
    @Nullable
    public List<Integer> getServiceIdsFromLinkParams() {
        try {
            JSONObject jobj_params = new JSONObject(link_params);
            JSONArray jarr_data = jobj_params.getJSONArray("service_ids");
            return CoreUtils.toIntList(jarr_data);
        } catch (Throwable e) {// fall back to the single id
            Integer id = getIdFromLinkParams();
            if (id == null) {
                return null;
            } else {
                return Collections.singletonList(id);
            }
        }
    }
    
    @Nullable
    public String getStringIdFromLinkParams() {
        try {
            JSONObject jobj_params = new JSONObject(link_params);
            return jobj_params.getString("id");
        } catch (Throwable t) {
            return null;
        }
    }
    
    public String getWebLinkUrl() {
        // Only HTTP, Android app and iOS app links expose their URL here; every other type gives
        // an empty string, not null.
        if (CampusLinkType.isType(link_type, CampusLinkType.TYPE_HTTP, CampusLinkType.TYPE_AND_APP, CampusLinkType.TYPE_IOS_APP)) {
            return link_url;
        }
        
        return "";
    }
    
    @NonNull
    public List<Integer> getXCategoryIdListFromLinkParams() {
        return getIntegerListFromLinkParams("x_category_ids");
    }
    
    @Override
    public int hashCode() {
        // Maps the boolean to 1 or 2 so that it adds a non-zero term, 23 or 46, to the hash.
        int logoUrlValue = open_in_browser ? 1 : 2;
        // Each field is weighted by a different prime, so swapping, for example, name and
        // description values changes the result. Null strings add 0.
        return CoreUtils.hashInt(id) + 3 * CoreUtils.stringHashOrZero(name) + 7 * CoreUtils.stringHashOrZero(description) + 11 * CoreUtils.hashInt(link_type) + 13 * CoreUtils.stringHashOrZero(link_url) + 17 * CoreUtils.stringHashOrZero(link_params) + 19
                * CoreUtils.stringHashOrZero(img_url) + 23 * logoUrlValue;
    }
    
    /**
     * The enumeration of the key associated with the {@link CampusLink}s that fit into this category.
     */
    public static enum CampusLinkAppInternalURLS {
        SEARCH_COURSES("course_search"),
        SEARCH_EXAMS("exam_search"),
        SUBSCRIBABLE_CALENDAR("subscribable_calendar"),
        ACADEMIC_CALENDARS_LIST("academic_calendar_list"),
        USER_ORIENTATION_CALENDAR_LIST("user_orientation_calendar_list"),
        CAMPUS_SECURITY("campus_security"),
        TIMETABLE("timetable"),
        COURSE_MATERIAL_LIST("user_school_course_material_list"),
        CAMPUS_LINK_LIST("campus_link_list"),
        CAMPUS_SERVICE("campus_service"),
        CAMPUS_SERVICE_LIST("campus_service_list"),
        STORE("store"),
        STORE_LIST("store_list"),
        CAMPUS_POI_LIST("campus_poi_list"),
        CAMPUS_POI_LIST_DINING("campus_poi_list/dining"),
        CAMPUS_TOUR_LIST("campus_tour_list"),
        SCHOOL_CAMPAIGN("school_campaign"),
        CAMPUS_SECURITY_SERVICE("campus_security_service"),
        ADVISORS_LIST("advisor_list"),
        CAMERA_QR("camera_qr"),
        ORIENTATION("orientation_calendar_list"),
        EVENTS("event_list"),
        LINKS("default_campus_link_list"),
        DEALS("deal_store_list"),
        JOBS("job_list"),
        CAMPAIGNS("campaign_list"),
        ACTIVITIES("my_activities"),
        COURSES("my_courses"),
        FINANCES("my_finances"),
        FRIENDS("my_friends"),
        GRADES("my_grades"),
        GROUPS("my_groups"),
        POSTS("my_posts"),
        UPCOMING_EVENTS("my_upcoming_events"),
        INT_WEB_DIRECTORY("int_web_directory"),
        INT_NATIVE_ENROLLMENT("int_native_enrollment"),
        INT_FOLLET_BOOKSTORE("int_follett_bookstore"),
        INTEGRATION("integration"),
        START_FORM_RESPONSE("start_form_response"),
        OPEN_HEALTH_PASS("open_health_pass"),
        CHECK_IN_CAMPUS_EVENT("check_in_campus_event"),
        CHECK_IN_USER_EVENT("check_in_user_event"),
        CHECK_IN_SERVICE_PROVIDER("check_in_service_provider"),
        VIEW_COMMUNITY_CHANNEL("view_community_channel"),
        VIEW_RESOURCE("view_resource");
        
        @NonNull
        private final String url;
        
        private CampusLinkAppInternalURLS(@NonNull String urlEnd) {
            this.url = APP_LINK_PREFIX + urlEnd;
        }
        
        /**
         * Exact string match against the raw link URL: any query string, trailing slash or case
         * change makes it fail, and a null link never matches.
         */
        public boolean matches(@Nullable CampusLink campusLink) {
            if (campusLink == null) {
                return false;
            }
            return url.equals(campusLink.getRawLinkURL());
        }
    }
}
