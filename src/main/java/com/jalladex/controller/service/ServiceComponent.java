/*
 * A base class for service parts that keeps the owning REService. initialize, activate and
 * deactivate are empty hooks; activate is package-private, so only classes in this package can
 * override it.
 */
package com.jalladex.controller.service;

import androidx.annotation.NonNull;

public abstract class ServiceComponent {

    @NonNull protected final REService service;

    protected ServiceComponent(@NonNull final REService service) {
        this.service = service;
    }

    protected void initialize() {}
    void activate() {}
    protected void deactivate() {}
}
