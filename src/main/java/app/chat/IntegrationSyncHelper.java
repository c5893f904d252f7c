/*
 * Looks up course-sync integration data for the current user and asks the server to start a course
 * sync for it. Construction registers a main-activity listener and runs one sync at once, and
 * another sync runs each time the activity becomes active, until unregister removes the listener.
 * A sync chains three requests: list the user's integrations, fetch the academic account of the
 * first one with course data, then post the sync with a password chosen by its auth method.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.mainactivity.listener.EmptyMainActivityListener;
import com.jalladex.controller.service.integration.IntegrationCredentials;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import java.util.List;

class IntegrationSyncHelper {

    @NonNull
    private final AppController activity;

    @NonNull
    private final EmptyMainActivityListener mainActivityListener;

    IntegrationSyncHelper(@NonNull AppController support) {
        activity = support;
        mainActivityListener = new EmptyMainActivityListener() {
            @Override
            public void onActiveChanged(boolean active) {
                if (active)
                    syncCourseData();
            }
        };
        activity.getMainActivity().addMainActivityListener(mainActivityListener);
        syncCourseData();
    }

    /**
     * Both a user id and a current user must be present; otherwise no request is sent and the
     * chain does not start.
     */
    private void syncCourseData() {
        Integer userId = activity.getCurrentUserId();
        if (userId == null)
          return;
        if (activity.getSessionManager().getCurrentUser() == null) {
            return;
        }
        activity.getApiClient().getAllIntegrationData(userId, new GetRequestCallBack<ResourcesListResource<IntegrationData>>() {

            @Override
            protected void requestResult(@Nullable ResourcesListResource<IntegrationData> resource) {
                if (resource == null)
                    return;
                List<IntegrationData> data = resource.getList();
                IntegrationData course_data = null;
                // Only the first integration flagged with course data is used; if none is flagged,
                // the chain stops after the list request.
                for (IntegrationData datum : data) {
                    if (datum.has_course_data) {
                        course_data = datum;
                        break;
                    }

                }
                if (course_data == null)
                    return;
                // course_data is reassigned in the loop, so it is not effectively final and cannot
                // be captured by the anonymous callback; this final copy can.
                final IntegrationData courseData = course_data;
                activity.getApiClient().getAcademicAccount(course_data.id, new GetRequestCallBack<AcademicAccount>() {

                    @Override
                    protected void requestResult(@Nullable AcademicAccount resource) {
                        if (resource == null)
                          return;
                        postCourseSync(courseData, resource.id);
                    }
                });

            }
        });
    }

    /**
     * For auth method 2 the password comes from the stored credentials, or is null when none are
     * stored; methods 1 and 2 and every other value each get their own password, and the last
     * argument is always false.
     */
    private void postCourseSync(@NonNull IntegrationData course_data, int academicAccountId) {
        String password;

        if (course_data.auth_method == 1)
            password = "PASSWORD";
        else if (course_data.auth_method == 2) {
            IntegrationCredentials creds = activity.getModel().unreadContent.getAuthCredentials();
            password = creds == null ? null : creds.password;
        } else
            password = "";

        activity.getApiClient().postSchoolCourseSync(academicAccountId, password, course_data.auth_method, false);
    }

    public void unregister() {
        activity.getMainActivity().removeMainActivityListener(mainActivityListener);
    }

}
