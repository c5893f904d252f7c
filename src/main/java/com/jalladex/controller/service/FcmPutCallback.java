/*
 * Completes the fallback path that FcmPostCallback starts after a 409: it logs the PUT reply and
 * sets the manager's registration state under the POST callback's schoolId.
 */
package com.jalladex.controller.service;

import androidx.annotation.Nullable;

import app.log.Logger;
import com.jalladex.studentlifemobileapi.resource.FCMRegistrationID;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;

import static app.log.Logger.Level.FCM;

class FcmPutCallback extends PutRequestCallBack<FCMRegistrationID> {
    
    /**
     * Kept for its manager and schoolId, so the PUT records its outcome for the same school as the
     * POST that triggered it.
     */
    final FcmPostCallback postCallback;
    final Integer         sessionType;
    
    FcmPutCallback(FcmPostCallback postCallback, Integer sessionType) {
        this.postCallback = postCallback;
        this.sessionType = sessionType;
    }
    
    @Override
    protected void requestResult(@Nullable FCMRegistrationID object, int statusCode, String webServiceError) {
        // Any null result, whatever the status code, counts as failure and is not retried.
        if (object == null) {
            Logger.write(FCM, "FCM registration PUT failed!", true);
            
            postCallback.manager.setState(FcmRegistrationManager.RegistrationState.NOT_REGISTERED, postCallback.schoolId);
        } else {
            Logger.log(FCM, "FCM registration PUT succeeded");
            
            // A null sessionType (a null pending school id) gives REGISTERED_SESSION, and any
            // other value gives REGISTERED_NON_SESSION, which mirrors the POST callback's rule.
            if (sessionType == null) {
                postCallback.manager.setState(FcmRegistrationManager.RegistrationState.REGISTERED_SESSION, postCallback.schoolId);
            } else {
                postCallback.manager.setState(FcmRegistrationManager.RegistrationState.REGISTERED_NON_SESSION, postCallback.schoolId);
            }
        }
    }
}
