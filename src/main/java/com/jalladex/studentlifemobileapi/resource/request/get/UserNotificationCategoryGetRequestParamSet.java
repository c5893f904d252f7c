/*
 * Parameters for fetching UserNotificationCategory resources; no query parameters are added beyond
 * those of AbstractGetRequestParamSet.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.UserNotificationCategory;

public class UserNotificationCategoryGetRequestParamSet extends AbstractGetRequestParamSet<UserNotificationCategory> {

    public UserNotificationCategoryGetRequestParamSet() {
    }

}
