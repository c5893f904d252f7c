// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (Play services is not to be had here):
// a marker the stand-in GoogleMap keeps; it draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}
}
