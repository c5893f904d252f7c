/*
 * Parameters for fetching UserNotificationSetting resources; no query parameters are added beyond
 * those of the base set.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.UserNotificationSetting;

public class UserNotificationSettingGetRequestParamSet extends AbstractGetRequestParamSet<UserNotificationSetting> {

    public UserNotificationSettingGetRequestParamSet() {
    }

}
