// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (Firebase's push server is not to be
// had here): the service the app extends; nothing calls it unless a test hands it a token or a message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage message) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
