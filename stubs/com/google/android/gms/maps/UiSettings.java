// Stand-in for Google Maps' com.google.android.gms.maps.UiSettings (Play services is not to be had here):
// keeps the settings, shows no controls.
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean mapToolbarEnabled = true;

	UiSettings() {
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}

	public boolean isMapToolbarEnabled() {
		return mapToolbarEnabled;
	}
}
