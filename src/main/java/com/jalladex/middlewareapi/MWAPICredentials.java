package com.jalladex.middlewareapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The user and session sent to the middleware with each call (MWAPIBridge.Builder.credentials).
 */
public class MWAPICredentials {

    private static final MWAPICredentials INSTANCE = new MWAPICredentials();

    @Nullable
    private String user;
    @Nullable
    private String sessionId;

    @NonNull
    public static MWAPICredentials getInstance() {
        return INSTANCE;
    }

    @Nullable
    public String getUser() {
        return user;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }
}
