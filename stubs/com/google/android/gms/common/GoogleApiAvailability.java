// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability: there is no Play
// services on this phone (Robolectric), and the stand-ins beside this file do its work, so it answers available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
