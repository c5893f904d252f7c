package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 JSON that corresponds to MetadataInformation:
 {
 "link_url": "http://www.google.com",
 "link_type": 3,
 "link_params": "null",
 "open_in_browser": "false",
 "title_data_list": [
 {
 "value": "Google",
 "pref": "og:"
 },
 {
 "value": "Google",
 "pref": "meta:"
 },
 {
 "value": "Google",
 "pref": "twitter:"
 }
 ],
 "description_data_list": [
 {
 "value": "Search the world's information, including webpages, images, videos and more. Google has many special features to help you find exactly what you're looking for.",
 "pref": "og:"
 },
 {
 "value": "Search the world's information, including webpages, images, videos and more. Google has many special features to help you find exactly what you're looking for.",
 "pref": "meta:"
 },
 {
 "value": "Search the world's information, including webpages, images, videos and more. Google has many special features to help you find exactly what you're looking for.",
 "pref": "twitter:"
 }
 ],
 "favicon_url_data_list": [
 {
 "value": "https://www.google.com/images/branding/googleg/1x/googleg_standard_color_128dp.png",
 "pref": "og:"
 }
 ],
 "image_url_data_list": [
 {
 "value": "https://www.google.com/images/srpr/logo11w.png",
 "pref": "og:"
 }
 ],
 "action_list": [
 {
 "text": "IMG",
 "link_url": "https://www.google.com/images/srpr/logo11w.png",
 "link_type": 2,
 "open_in_browser": false
 }
 ],
 "external_id": ""
 }
 */
public class MetadataInformation extends AbstractResource.AbstractSubResource {

    /** the URL that this object represents: exactly the same as the original,
     * it doesn't get resolved, shortened or anything, it's just mirrored here. */
    public final String link_url;
    /** type of the link (go here for details {@link CampusLinkType} */
    public final int link_type;
    public final String link_params;
    /**
     * is the link_url string using an outside-of-app protocol or internal-navigation; this
     * dictates if the request should be made outside of the app boundaries or open a new internal
     * app boundaries. Most outside-of-app protocols are schemes like http:, tel:, email:, etc.
     * </BR>
     * this is something that is needed in case of direct link opening. Otherwise the actions supply
     *     the opening capabilities. */
    public final boolean open_in_browser;

    /** the list of titles */
    public final List<MetadataInformationDataListEntry> title_data_list;
    /** the list of descriptions */
    public final List<MetadataInformationDataListEntry> description_data_list;
    /** the list of favicon URLs */
    public final List<MetadataInformationDataListEntry> favicon_url_data_list;
    /** the list of image URLs */
    public final List<MetadataInformationDataListEntry> image_url_data_list;

    /** a list of actions that MAY be used */
    public final List<MetadataInformationActionListEntry> action_list;

    /** external ID */
    @NonNull
    public final String external_id;

    public MetadataInformation(JSONObject jsonObj) throws JSONException {

        link_url = jsonObj.getString("link_url");
        link_type = jsonObj.getInt("link_type");
        link_params = jsonObj.getString("link_params");
        open_in_browser = jsonObj.getBoolean("open_in_browser");
        title_data_list = ResourceFactory.createResourcesListFromJSON(MetadataInformationDataListEntry.class,
                jsonObj, "title_data_list");
        description_data_list = ResourceFactory.createResourcesListFromJSON(MetadataInformationDataListEntry.class,
                jsonObj, "description_data_list");
        favicon_url_data_list = ResourceFactory.createResourcesListFromJSON(MetadataInformationDataListEntry.class,
                jsonObj, "favicon_url_data_list");
        image_url_data_list = ResourceFactory.createResourcesListFromJSON(MetadataInformationDataListEntry.class,
                jsonObj, "image_url_data_list");
        action_list = ResourceFactory.createResourcesListFromJSON(MetadataInformationActionListEntry.class,
                jsonObj, "action_list");
        external_id = CoreUtils.optStringWithDefault(jsonObj, "external_id", "");
    }

}
