package com.jalladex.view.page.enrollment;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * The extras an enrollment page is opened with ("com.readyeducation.class.enroll", "com.readyeducation.class.object", ...).
 */
final class IntentArgs {
	
	@NonNull final Intent intent;
	
	IntentArgs(@NonNull Intent intent) {
		this.intent = intent;
	}
}
