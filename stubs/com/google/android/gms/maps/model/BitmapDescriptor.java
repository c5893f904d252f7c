// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (Play services is not to be had
// here): the image of a marker, kept, never drawn.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
