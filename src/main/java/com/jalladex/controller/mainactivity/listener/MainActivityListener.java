/*
 * Defines the two callbacks a main activity listener receives: a change in active state, and an
 * event carrying an optional Intent, an optional Bitmap and an integer request type. ListenerEvent
 * keeps the Intent private and exposes only its data Uri.
 */
package com.jalladex.controller.mainactivity.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface MainActivityListener {

    final class ListenerEvent {
        @Nullable private final Intent intent;
        @Nullable public  final Bitmap bitmap;
                  public  final int    requestType;

        public ListenerEvent(@Nullable Intent intent, @Nullable Bitmap bitmap, int requestType) {
            this.intent     = intent;
            this.bitmap     = bitmap;
            this.requestType = requestType;
        }

        public Uri getData() {
            // With no Intent there is no Uri to report, so callers get null.
            if (intent == null) { return null; }

            return intent.getData();
        }
    }

    void onActiveChanged(boolean isActive);
    void onEvent(@NonNull ListenerEvent event);
}
