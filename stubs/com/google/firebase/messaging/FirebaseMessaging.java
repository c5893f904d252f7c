// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging (Firebase's push server is Google's and
// not to be had here): the registration token is made on the phone, once, and kept in its preferences.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

	private static FirebaseMessaging instance;

	private final SharedPreferences prefs;

	private FirebaseMessaging(FirebaseApp app) {
		prefs = app.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", 0);
	}

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			instance = new FirebaseMessaging(FirebaseApp.getInstance());
		}
		return instance;
	}

	public Task<String> getToken() {
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).apply();
		}
		return new Task<>(token, null);
	}
}
