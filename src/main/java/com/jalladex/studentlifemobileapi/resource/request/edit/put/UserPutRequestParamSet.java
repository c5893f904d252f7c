/*
 * Builds a PUT request that updates a user's profile and account settings. Each editable value is
 * a public param object named after its field. Callers set values on the fields they want to
 * change, and the inherited request code collects them through fillListWithRequestEditParams. The
 * user id is the only path param. The constructor sets the id and the dev-environment flag before
 * it creates the params, and the fill method must list every param the constructor creates.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditBooleanParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditDoubleParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditLongParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class UserPutRequestParamSet extends AbstractPutRequestParamSet<User> {

    /**
     * Public, so callers can set or change the id after construction. The two-argument constructor
     * fills it only when an id is given.
     */
    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();

    /**
     * Every edit param is final and is created in the constructor with a name string identical to
     * its field name. A new field needs both a constructor line and an add in
     * fillListWithRequestEditParams, or it is never handed to the request.
     */
    public final HTTPRequestEditArrayParam fb_uids;

    // Student Life
    public final HTTPRequestEditStringParam firstname;
    public final HTTPRequestEditStringParam lastname;
    public final HTTPRequestEditStringParam secondary_email;
    public final HTTPRequestEditIntegerParam is_remove_secondary_email;
    public final HTTPRequestEditIntegerParam school_id;
    public final HTTPRequestEditIntegerParam school_persona_id;
    public final HTTPRequestEditStringParam avatar_url;
    public final HTTPRequestEditStringParam avatar_thumb_url;
    public final HTTPRequestEditStringParam cover_photo_url;
    public final HTTPRequestEditStringParam looking_for;
    public final HTTPRequestEditIntegerParam relationship_status;
    public final HTTPRequestEditStringParam birthdate;

    public final HTTPRequestEditStringParam academic_status;
    public final HTTPRequestEditIntegerParam year_of_graduation;
    public final HTTPRequestEditIntegerParam is_freshman;
    public final HTTPRequestEditStringParam programs_of_study;

    public final HTTPRequestEditBooleanParam global_notify;
    public final HTTPRequestEditBooleanParam campus_wall_notify;
    public final HTTPRequestEditBooleanParam group_wall_notify;
    public final HTTPRequestEditBooleanParam announcement_notify;
    public final HTTPRequestEditBooleanParam chat_notify;
    public final HTTPRequestEditStringParam new_password;
    public final HTTPRequestEditStringParam current_password;
    public final HTTPRequestEditLongParam facebook_uid;
    public final HTTPRequestEditDoubleParam latitude;
    public final HTTPRequestEditDoubleParam longitude;
    public final HTTPRequestEditIntegerParam nearby_online;
    public final HTTPRequestEditIntegerParam block;
    public final HTTPRequestEditIntegerParam unfriend;
    public final HTTPRequestEditStringParam twitter_handler;
    public final HTTPRequestEditStringParam instagram_handler;
    public final HTTPRequestEditLongParam instagram_uid;
    public final HTTPRequestEditIntegerParam receive_app_social_emails;

    public final HTTPRequestEditBooleanParam has_accepted_latest_tos;
    public final HTTPRequestEditLongParam tos_last_edit_epoch;


    /**
     * Convenience form with no user id. The id field stays unset unless a caller sets it later
     * through the public field.
     */
    public UserPutRequestParamSet(boolean useDevEnv) {
        this(useDevEnv, null);
    }
    /**
     * A null user_id leaves id untouched rather than setting it, so only a non-null value reaches
     * the path param here.
     */
    public UserPutRequestParamSet(boolean useDevEnv, @Nullable Integer user_id) {
        if (user_id != null) {
            this.id.setValue(user_id);
        }

        // Passes the flag to the inherited setIntegrationDevEnv. None of the edit params created
        // below read it in this class.
        setIntegrationDevEnv(useDevEnv);


        // The string passed to each constructor is that param's name, and it matches the field
        // name exactly. Keep the two identical when renaming, so that a field and the name it
        // carries stay linked.
        fb_uids = new HTTPRequestEditArrayParam("fb_uids");
        firstname = new HTTPRequestEditStringParam("firstname");
        lastname = new HTTPRequestEditStringParam("lastname");
        secondary_email = new HTTPRequestEditStringParam("secondary_email");
        // Some params, such as is_remove_secondary_email, is_freshman, nearby_online, block and
        // unfriend, use the integer type. The *_notify params and has_accepted_latest_tos use the
        // boolean type. Changing a field's param type also changes the value type callers must set
        // on it.
        is_remove_secondary_email = new HTTPRequestEditIntegerParam("is_remove_secondary_email");
        school_id = new HTTPRequestEditIntegerParam("school_id");
        school_persona_id = new HTTPRequestEditIntegerParam("school_persona_id");
        avatar_url = new HTTPRequestEditStringParam("avatar_url");
        avatar_thumb_url = new HTTPRequestEditStringParam("avatar_thumb_url");
        cover_photo_url = new HTTPRequestEditStringParam("cover_photo_url");
        looking_for = new HTTPRequestEditStringParam("looking_for");
        relationship_status = new HTTPRequestEditIntegerParam("relationship_status");
        birthdate = new HTTPRequestEditStringParam("birthdate");

        academic_status = new HTTPRequestEditStringParam("academic_status");
        year_of_graduation = new HTTPRequestEditIntegerParam("year_of_graduation");
        is_freshman = new HTTPRequestEditIntegerParam("is_freshman");
        programs_of_study = new HTTPRequestEditStringParam("programs_of_study");

        global_notify = new HTTPRequestEditBooleanParam("global_notify");
        campus_wall_notify = new HTTPRequestEditBooleanParam("campus_wall_notify");
        group_wall_notify = new HTTPRequestEditBooleanParam("group_wall_notify");
        announcement_notify = new HTTPRequestEditBooleanParam("announcement_notify");
        chat_notify = new HTTPRequestEditBooleanParam("chat_notify");
        // Both password params are plain string params. Nothing in this class links them or checks
        // either value.
        new_password = new HTTPRequestEditStringParam("new_password");
        current_password = new HTTPRequestEditStringParam("current_password");
        // facebook_uid, instagram_uid and tos_last_edit_epoch use long params, and latitude and
        // longitude use double params, so these values aren't cut down to int.
        facebook_uid = new HTTPRequestEditLongParam("facebook_uid");
        latitude = new HTTPRequestEditDoubleParam("latitude");
        longitude = new HTTPRequestEditDoubleParam("longitude");
        nearby_online = new HTTPRequestEditIntegerParam("nearby_online");
        block = new HTTPRequestEditIntegerParam("block");
        unfriend = new HTTPRequestEditIntegerParam("unfriend");
        twitter_handler = new HTTPRequestEditStringParam("twitter_handler");
        instagram_handler = new HTTPRequestEditStringParam("instagram_handler");
        instagram_uid = new HTTPRequestEditLongParam("instagram_uid");
        receive_app_social_emails = new HTTPRequestEditIntegerParam("receive_app_social_emails");

        has_accepted_latest_tos = new HTTPRequestEditBooleanParam("has_accepted_latest_tos");
        tos_last_edit_epoch = new HTTPRequestEditLongParam("tos_last_edit_epoch");
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        editParams.add(this.fb_uids);
        editParams.add(this.firstname);
        editParams.add(this.lastname);
        editParams.add(this.secondary_email);
        editParams.add(this.is_remove_secondary_email);
        editParams.add(this.school_id);
        editParams.add(this.school_persona_id);
        editParams.add(this.avatar_url);
        editParams.add(this.avatar_thumb_url);
        editParams.add(this.cover_photo_url);
        editParams.add(this.looking_for);
        editParams.add(this.relationship_status);
        editParams.add(this.birthdate);

        editParams.add(this.academic_status);
        editParams.add(this.year_of_graduation);
        editParams.add(this.is_freshman);
        editParams.add(this.programs_of_study);

        editParams.add(this.global_notify);
        editParams.add(this.campus_wall_notify);
        editParams.add(this.group_wall_notify);
        editParams.add(this.announcement_notify);
        editParams.add(this.chat_notify);
        editParams.add(this.new_password);
        editParams.add(this.current_password);
        editParams.add(this.facebook_uid);
        editParams.add(this.latitude);
        editParams.add(this.longitude);
        editParams.add(this.nearby_online);
        editParams.add(this.block);
        editParams.add(this.unfriend);
        editParams.add(this.twitter_handler);
        editParams.add(this.instagram_handler);
        editParams.add(this.instagram_uid);
        editParams.add(this.receive_app_social_emails);

        editParams.add(this.has_accepted_latest_tos);
        editParams.add(this.tos_last_edit_epoch);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        pathParams.add(id);
    }

}
