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
                  public  final int    resultCode;

        public ListenerEvent(@Nullable Intent intent, @Nullable Bitmap bitmap, int resultCode) {
            this.intent     = intent;
            this.bitmap     = bitmap;
            this.resultCode = resultCode;
        }

        public Uri getData() {
            if (intent == null) { return null; }

            return intent.getData();
        }
    }

    void onActiveChanged(boolean isActive);
    void onEvent(@NonNull ListenerEvent event);
}
