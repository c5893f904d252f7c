/*
 * Runs one integration sync through IntegrationManager with a fake bridge and checks which server
 * calls it makes and in what order. RecordingBridge overrides each call the sync uses, appends a
 * label to the shared calls list, and answers at once through the first callback with a fixed
 * status code and resource. syncOnce builds a fresh REService, swaps in that bridge, runs the sync
 * on its own SerialQueue and waits for it. Each test then reads calls and the manager's account
 * status.
 */
package com.jalladex.controller.service;

import static org.junit.Assert.assertEquals;

import com.jalladex.controller.service.integration.IntegrationCredentials;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.SLMAPIBridgeProperties;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.SLMAPIHTTPRequestResponse;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseSync;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.thread.SerialQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The integration sync steps, each answered by a bridge that records the calls in their order. */
@RunWith(RobolectricTestRunner.class)
public class IntegrationSyncTest {

    /**
     * Filled by RecordingBridge in the order the sync calls it; each test instance starts with it
     * empty.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Status code the create-account call answers with; 201 also returns an account, and any other
     * code returns none.
     */
    private int accountAnswer = 201;

    private final class RecordingBridge extends SLMAPIBridge {
        RecordingBridge() {
            // The properties point the base bridge at port 1 on the loopback address. Every
            // listener method does nothing, so bridge-level errors play no part in these checks.
            super(new SLMAPIBridgeProperties("key", 1, "http://127.0.0.1:1/api"), new SLMAPICallBack() {
                @Override public void connectionErrorOccurred(int errorCode, Object errorDetails) { }
                @Override public void userRestrictedErrorOccurred() { }
                @Override public void userVerifyErrorOccurred() { }
                @Override public void networkErrorOccurred() { }
                @Override public void connectionStateChanged(byte state, User user, boolean isNewLoginHappened) { }
            });
        }

        /**
         * Records the label, then completes the request synchronously with the resource and an
         * HTTP response built from code and body, so the sync receives the answer within this
         * call.
         */
        private <R> void answer(String call, AbstractRequestCallBack<R> callback, R resource, int code, String body) {
            calls.add(call);
            callback.requestCompleted(new SLMAPIRequestResult<>(resource, new SLMAPIHTTPRequestResponse(code, body), null));
        }

        @Override public void postAcademicAccount(int integrationID, String username, String password, PostRequestCallBack<AcademicAccount>... callbacks) {
            answer("create account", callbacks[0], accountAnswer == 201 ? account() : null, accountAnswer, "");
        }
        @Override public void getAcademicAccountById(int accountId, GetRequestCallBack<AcademicAccount>... callbacks) {
            answer("get account", callbacks[0], account(), 200, "");
        }
        @Override public void putUserAcademicAccountSync(int accountId, String secret, int secretType, boolean isMD5Secret, PutRequestCallBack<User>... callbacks) {
            // The user sync answers 500, yet stepsRunInOrder still expects the course and event
            // steps to follow it.
            answer("user sync", callbacks[0], null, 500, "");
        }
        @Override public void getSchoolCourseSync(int accountId, GetRequestCallBack<SchoolCourseSync> callback) {
            // Answers with a course sync status of 0; the course sync post is expected to come
            // next.
            answer("course sync state", callback, json(SchoolCourseSync.class, "{\"course_sync_status\":0}"), 200, "");
        }
        @Override public void postSchoolCourseSync(int accountId, String password, int passwordType, boolean isCipherText, PostRequestCallBack<PlainTextResource>... callbacks) {
            answer("course sync", callbacks[0], null, 200, "");
        }
        @Override public void postUserEventIntegrationSync(int accountId, String password, int passwordType, boolean isCipherText, PostRequestCallBack<PlainTextResource>... callbacks) {
            answer("event sync", callbacks[0], null, 200, "");
        }
    }

    private static AcademicAccount account() {
        // The same account answers both creating and fetching, built from JSON the way a server
        // answer would be.
        return json(AcademicAccount.class, "{\"id\":5,\"username\":\"900100001\",\"last_successful_sync_time\":0}");
    }

    private static <T> T json(Class<T> type, String json) {
        // Looks up the type's constructor that takes a JSONObject. Any failure, such as a missing
        // constructor or bad JSON, fails the test as an AssertionError.
        try {
            return type.getConstructor(JSONObject.class).newInstance(new JSONObject(json));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private IntegrationManager syncOnce() throws Exception {
        // Clears the reminder and schedule singletons so the service built next does not reuse
        // ones left by an earlier test.
        REServiceTest.clearSingletons();
        REService service = Robolectric.buildService(REService.class).create().get();
        // Replaced before the manager is built, so the sync's calls reach RecordingBridge.
        service.bridge = new RecordingBridge();
        SerialQueue executor = new SerialQueue("integration test");
        IntegrationManager manager = new IntegrationManager(service, executor, 1);
        // All three has_*_data flags are true, and the expected order includes a user, a course
        // and an event step.
        manager.setIntegrationData(new IntegrationData(new JSONObject("{\"id\":1,\"school_id\":1,\"integration_short_name\":\"WebOPUS\","
                + "\"img_url\":\"\",\"auth_method\":0,\"allow_app_auth\":true,\"allow_registration\":false,\"has_course_data\":true,"
                + "\"has_user_data\":true,\"has_user_event_data\":true,\"app_username_prompt\":\"\",\"app_credential_prompt_text\":\"\","
                + "\"app_add_account_prompt_text\":\"\",\"app_sync_prompt_text\":\"\",\"extra_data\":[]}")));
        manager.sync(new IntegrationCredentials("900100001", "secret"), null);
        // Runs an empty task and waits for it; the checks that follow rely on the sync's work
        // being finished when this returns.
        executor.runAndWait(() -> { });
        executor.shutdown();
        return manager;
    }

    @Test
    public void stepsRunInOrder() throws Exception {
        IntegrationManager manager = syncOnce();
        assertEquals(Arrays.asList("create account", "get account", "user sync", "course sync state", "course sync", "event sync"), calls);
        // 4 is the account status expected after a full run; the refused case below expects 2.
        assertEquals(4, manager.getAccountStatus());
    }

    @Test
    public void refusedAccountStopsTheSync() throws Exception {
        // A 401 answer to account creation comes with no account, and the sync is expected to stop
        // right there.
        accountAnswer = 401;
        IntegrationManager manager = syncOnce();
        assertEquals(Arrays.asList("create account"), calls);
        assertEquals(2, manager.getAccountStatus());
    }
}
