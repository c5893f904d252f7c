package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegrationExtraData extends AbstractResource.AbstractSubResource {

    /**
     * {@link EXTRA_DATA_TYPE_ENROLLMENT} is used to indicate account linking for Enrollment Engine
     */
    public static final int EXTRA_DATA_TYPE_ENROLLMENT = 1;
    /**
     * {@link EXTRA_DATA_TYPE_DIRECTORY} is used to indicate account linking for the Student Directory
     * utility, e.g. RAVE
     */
    public static final int EXTRA_DATA_TYPE_DIRECTORY = 2;
    /**
     * {@link EXTRA_DATA_TYPE_FOLLETT} is used to indicate account linking for Follett utility
     */
    public static final int EXTRA_DATA_TYPE_FOLLETT = 3;
    private static final int EXTRA_DATA_WEB_BASED_HOLDS = 4;
    private static final int EXTRA_DATA_WEB_BASED_BURSAR = 5;
    private static final int EXTRA_DATA_WEB_BASED_FINANCIAL_AID = 6;
    private static final int EXTRA_DATA_WEB_BASED_ENROLLMENT = 7;
    private static final int EXTRA_DATA_WEB_BASED_TODO = 8;
    private static final int EXTRA_DATA_WEB_BASED_COURSE_CATALOG = 9;
    private static final int EXTRA_DATA_WEB_BASED_CLASS_SEARCH = 10;
    private static final int EXTRA_DATA_WEB_BASED_ASI_VOTING = 11;
    private static final int EXTRA_DATA_WEB_BASED_TUITION_CALCULATOR = 12;
    private static final int EXTRA_DATA_WEB_BASED_EXAM_SCHEDULER = 13;
    private static final int EXTRA_DATA_WEB_BASED_SURVEY = 14;

    /**
     * {@link EXTRA_DATA_HTML5_APP_TYPES} lists the types of learn utilities that are web based
     * and are of a type that would make sense to open with an in-app browser.
     */
    public static final List<Integer> EXTRA_DATA_HTML5_APP_TYPES = Arrays.asList(
            EXTRA_DATA_WEB_BASED_HOLDS,
            EXTRA_DATA_WEB_BASED_BURSAR,
            EXTRA_DATA_WEB_BASED_FINANCIAL_AID,
            EXTRA_DATA_WEB_BASED_ENROLLMENT,
            EXTRA_DATA_WEB_BASED_TODO,
            EXTRA_DATA_WEB_BASED_COURSE_CATALOG,
            EXTRA_DATA_WEB_BASED_CLASS_SEARCH,
            EXTRA_DATA_WEB_BASED_ASI_VOTING,
            EXTRA_DATA_WEB_BASED_TUITION_CALCULATOR,
            EXTRA_DATA_WEB_BASED_EXAM_SCHEDULER,
            EXTRA_DATA_WEB_BASED_SURVEY);

    @NonNull
    public final String name;
    @NonNull
    public final String short_name;
    @NonNull
    public final String img_url;
    public final int id;

    /**
     * Indicates how this utility is different from others by number (1-using eProspect Engine |
     * 2-using RAVE Student Directory API | 3-using Follett API) or 0 if it's none of these
     * special cases, in which case it is treated as a simple web link.
     */
    public final int extra_data_type;

    @Nullable
    public final IntegrationConfigData config_data;
    public final boolean show_on_profile;
    public final int school_id;

    public IntegrationExtraData(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        this.id = CoreUtils.optIntegerWithDefault(jsonObject, "id", 0);
        this.school_id = CoreUtils.optIntegerWithDefault(jsonObject, "school_id", 0);
        this.name = CoreUtils.optStringWithDefault(jsonObject, "name", "");
        this.short_name = CoreUtils.optStringWithDefault(jsonObject, "short_name", "");
        this.img_url = CoreUtils.optStringWithDefault(jsonObject, "img_url", "");
        this.extra_data_type = CoreUtils.optIntegerWithDefault(jsonObject, "extra_data_type", 0);
        this.config_data = CoreUtils.hasNonNull(jsonObject, "config_data") ? ResourceFactory.createResourceFromJSON(IntegrationConfigData.class, jsonObject.getJSONObject("config_data")) : null;
        this.show_on_profile = CoreUtils.optBooleanWithDefault(jsonObject, "show_on_profile", Boolean.FALSE);
    }

}
