// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (Play services is not to be had here):
// a marker the stand-in GoogleMap keeps; it draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;
	private final java.util.List<Marker> mapMarkers;

	public Marker(MarkerOptions options) {
		this(options, null);
	}

	/** a marker of the map whose list of markers is given: remove() takes it off */
	public Marker(MarkerOptions options, java.util.List<Marker> mapMarkers) {
		this.options = options;
		this.mapMarkers = mapMarkers;
	}

	public void setIcon(BitmapDescriptor icon) {
		options.icon = icon;
	}

	public void remove() {
		// Without a list this does nothing; in Maps, remove() always takes the marker off the map.
		if (mapMarkers != null) {
			mapMarkers.remove(this);
		}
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
