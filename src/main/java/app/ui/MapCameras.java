/*
 * Builds map camera updates from a position plus zoom, tilt and bearing.
 */
package app.ui;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapCameras {

	
	public static CameraUpdate defaultCameraUpdate(double lati, double longi){
		
		// Default view: zoom level 15, tilt 1 degree and bearing 1 degree.
		return cameraUpdate(lati, longi, 15f, 1.0f, 1.0f);
		
	}
	
	public static CameraUpdate cameraUpdate(double latitude, double longitude, float zoom, float tilt, float bearing){
		
		
		CameraPosition cp = new CameraPosition(
										new LatLng(latitude, longitude),
										zoom,
										tilt,
										bearing
										);
		
		return CameraUpdateFactory.newCameraPosition(cp);
		
	}
}
