// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (Play services is not to be had here):
// a move of the camera, made by CameraUpdateFactory and applied by the stand-in GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	private final CameraPosition position;
	private final LatLng target;

	CameraUpdate(CameraPosition position, LatLng target) {
		this.position = position;
		this.target = target;
	}

	CameraPosition applyTo(CameraPosition current) {
		if (position != null) {
			return position;
		}
		return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
	}
}
