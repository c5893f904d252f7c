// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not to be had here):
// only the result code the app compares against.
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private ConnectionResult() {
	}
}
