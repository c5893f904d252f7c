/*
 * Base for one stage of an integration sync; every step holds the IntegrationManager it reads from
 * and reports status to.
 */
package com.jalladex.controller.service.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract class SyncStep {
    @NonNull
    final IntegrationManager manager;

    SyncStep(@NonNull IntegrationManager manager) {
        this.manager = manager;
    }

    public abstract void sync(@Nullable IntegrationCredentials credentials, long nextSyncTime, int accountStatus);
}
