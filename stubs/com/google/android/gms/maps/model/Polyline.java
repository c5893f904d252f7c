// Stand-in for Google Maps' com.google.android.gms.maps.model.Polyline (Play services is not to be had here):
// a line the stand-in GoogleMap keeps; it draws nothing.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

	private final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	public List<LatLng> getPoints() {
		return options.getPoints();
	}

	public int getColor() {
		return options.getColor();
	}
}
