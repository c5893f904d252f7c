/*
 * Handles the web service's reply to the POST that registers the FCM token and records the
 * resulting registration state on the manager for schoolId. A 409 with no body is treated as an
 * existing registration and triggers a PUT, whose reply goes to FcmPutCallback; every other reply
 * sets the state here.
 */
package com.jalladex.controller.service;

import androidx.annotation.Nullable;

import app.log.Logger;
import com.jalladex.studentlifemobileapi.resource.FCMRegistrationID;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;

import static app.log.Logger.Level.FCM;

class FcmPostCallback extends PostRequestCallBack<FCMRegistrationID> {
    
    final FcmRegistrationManager manager;
    final int                    schoolId;
    final Integer                sessionType;
    
    /**
     * A null sessionType marks a session registration; it only selects which registered state is
     * recorded.
     */
    FcmPostCallback(FcmRegistrationManager manager, int schoolId, Integer sessionType) {
        this.manager = manager;
        this.schoolId = schoolId;
        this.sessionType = sessionType;
    }
    
    @Override
    protected void requestResult(@Nullable FCMRegistrationID object, int statusCode, String webServiceError) {
        // 409: a registration already exists, update it instead
        if (object == null && statusCode == 409) {
            
            // This local shadows the field and holds the pending school id, which is both sent
            // with the PUT and given to FcmPutCallback to choose its final state.
            final Integer sessionType = manager.service.getSessionManager().getPendingSchoolId();
            manager.service.bridge.putFCMRegistrationID(sessionType, manager.fcmToken, true, new FcmPutCallback(FcmPostCallback.this, sessionType));
            
        } else {
            // Any other null result, whether an error code or a success code without a body, ends
            // in NOT_REGISTERED.
            if (object == null) {
                Logger.write(FCM, "FCM registration POST failed !", true);
                
                manager.setState(FcmRegistrationManager.RegistrationState.NOT_REGISTERED, schoolId);
            } else {
                Logger.log(FCM, "FCM registration POST succeeded");
                
                if (sessionType == null) {
                    manager.setState(FcmRegistrationManager.RegistrationState.REGISTERED_SESSION, schoolId);
                } else {
                    manager.setState(FcmRegistrationManager.RegistrationState.REGISTERED_NON_SESSION, schoolId);
                }
            }
        }
    }
}
