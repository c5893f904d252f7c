/*
 * Immutable username and password pair passed to sync steps; UserAccountSyncStep sends only the
 * password to the bridge.
 */
package com.jalladex.controller.service.integration;

import androidx.annotation.NonNull;

public class IntegrationCredentials {
    @NonNull
    public final String username;
    @NonNull
    public final String password;

    public IntegrationCredentials(@NonNull String username, @NonNull String password) {
        this.username = username;
        this.password = password;
    }
}
