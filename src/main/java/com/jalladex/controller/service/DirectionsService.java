/*
 * Turns an ordered list of coloured points into walking-route polylines by querying a directions
 * web endpoint, and forwards location-listener calls to a LocationTracker. requestRoutes posts the
 * work onto the service queue, where fetchRouteChunks splits the points into overlapping chunks
 * and fetchDirections downloads and parses each chunk, appending polylines to one shared list. The
 * caller's callback gets that list once, after the last chunk. The tracker is created only in
 * initialize, so the listener methods depend on initialize having run first.
 */
package com.jalladex.controller.service;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import app.whitelabel.WhiteLabelConfig;
import com.jalladex.controller.service.l.LocationCallback;
import com.jalladex.controller.service.l.LocationTracker;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectionsService extends ServiceComponent {
	private PolylineOptions createPolyline(final int color) {
		final PolylineOptions polyLineOptions = new PolylineOptions();
		polyLineOptions.color(color);
		return polyLineOptions;
	}
	
	// requests are split into chunks of at most 10 points, each chunk starting at the previous chunk's last point
	private void fetchRouteChunks(final ResultCallback<List<PolylineOptions>> resultCallback, final List<PolylineOptions> polylines, final List<NonNullPair<LatLng, Integer>> routesToGet) {
		if (routesToGet.size() > 10) {
			List<NonNullPair<LatLng, Integer>> now = new ArrayList<NonNullPair<LatLng, Integer>>();
			for (int i = 0; i < 10; i++) {
				now.add(routesToGet.get(i));
			}
			fetchDirections(polylines, now);
			List<NonNullPair<LatLng, Integer>> later = new ArrayList<NonNullPair<LatLng, Integer>>();
			later.add(now.get(now.size() - 1));
			int more = routesToGet.size() - now.size();
			for (int i = 0; i < more; i++) {
				later.add(routesToGet.get(i + 10));
			}
			fetchRouteChunks(resultCallback, polylines, later);
		}
		else {
			fetchDirections(polylines, routesToGet);
			// The result is delivered only from the final, at most 10-point call, so the list then
			// holds the polylines of every chunk in order.
			resultCallback.result(polylines);
		}
	}
	
	private void fetchDirections(final List<PolylineOptions> polylines, final List<NonNullPair<LatLng, Integer>> routesToGet) {
		// A single point or an empty list has no route to request, so no polyline is added for it.
		if (routesToGet.size() < 2) 
			return;
		final StringBuilder directionsRequest = new StringBuilder();
		directionsRequest.append(WhiteLabelConfig.getDirectionsUrl(service)).append("?");
		final NonNullPair<LatLng, Integer> first = routesToGet.get(0);
		// Each polyline takes its colour from the Integer of the point it starts at, so every
		// segment between two consecutive input points can be coloured on its own.
		PolylineOptions polyline = createPolyline(first.getSecond());
		polylines.add(polyline);
		polyline.add(new LatLng(first.getFirst().latitude, first.getFirst().longitude));
		directionsRequest.append("origin=");
		directionsRequest.append(first.getFirst().latitude);
		directionsRequest.append(",");
		directionsRequest.append(first.getFirst().longitude);
		directionsRequest.append("&destination=");
		directionsRequest.append(routesToGet.get(routesToGet.size() - 1).getFirst().latitude);
		directionsRequest.append(",");
		directionsRequest.append(routesToGet.get(routesToGet.size() - 1).getFirst().longitude);
		// Every point between the first and the last is sent as a pipe-separated waypoint, so the
		// response has one leg per consecutive pair.
		if (routesToGet.size() > 2) {
			directionsRequest.append("&waypoints=");
			directionsRequest.append(routesToGet.get(1).getFirst().latitude);
			directionsRequest.append(",");
			directionsRequest.append(routesToGet.get(1).getFirst().longitude);
			for (int i = 2; i < routesToGet.size() - 1; i++) {
				directionsRequest.append("|");
				directionsRequest.append(routesToGet.get(i).getFirst().latitude);
				directionsRequest.append(",");
				directionsRequest.append(routesToGet.get(i).getFirst().longitude);
			}
		}
		directionsRequest.append("&sensor=false&mode=walking&alternatives=true");
		try{
			final String resultString = new String(CoreUtils.downloadBytes(directionsRequest.toString()));
			// Only the first route in the response is used, even though alternatives are
			// requested.
			final JSONArray legs = new JSONObject(resultString).getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
			for (int leg = 0; leg < legs.length(); leg++) {
				final JSONObject thisLeg = legs.getJSONObject(leg);
				double startLatitude = thisLeg.getJSONObject("start_location").getDouble("lat");
				double startLongitude = thisLeg.getJSONObject("start_location").getDouble("lng");
				double endLatitude = thisLeg.getJSONObject("end_location").getDouble("lat");
				double endLongitude = thisLeg.getJSONObject("end_location").getDouble("lng");
				LatLng point = new LatLng(startLatitude, startLongitude);
				polyline.add(point);
				if (thisLeg.has("steps")) {
					final JSONArray steps = thisLeg.getJSONArray("steps");
					for (int step = 0; step < steps.length(); step++) {
						final JSONObject thisStep = steps.getJSONObject(step);
						final double stepStartLatitude = thisStep.getJSONObject("start_location").getDouble("lat");
						final double stepStartLongitude = thisStep.getJSONObject("start_location").getDouble("lng");
						point = new LatLng(stepStartLatitude, stepStartLongitude);
						polyline.add(point);
						final double stepEndLatitude = thisStep.getJSONObject("end_location").getDouble("lat");
						final double stepEndLongitude = thisStep.getJSONObject("end_location").getDouble("lng");
						point = new LatLng(stepEndLatitude, stepEndLongitude);
						polyline.add(point);
					}
				}
				point = new LatLng(endLatitude, endLongitude);
				polyline.add(point);
				// Leg n ends at input point n+1. Unless this is the final leg, a new polyline in
				// that point's colour starts there. The input coordinate is then added so the
				// drawn line meets the exact requested point, not only the snapped leg end.
				NonNullPair<LatLng, Integer> wp = routesToGet.get(leg + 1);
				if (leg < routesToGet.size() - 2) {
					polyline = createPolyline(wp.getSecond());
					polylines.add(polyline);
				}
				point = new LatLng(wp.getFirst().latitude, wp.getFirst().longitude);
				polyline.add(point);
			}
		} catch(final Throwable t) {
			// Any failure, including a download error, malformed JSON or an index past the input
			// list, is only printed. Whatever has been built so far is kept.
			t.printStackTrace();
		}
		// Runs on success and on failure. If parsing failed before any leg, the first polyline
		// becomes a straight line from origin to destination.
		NonNullPair<LatLng, Integer> last = routesToGet.get(routesToGet.size() - 1);
		LatLng point = new LatLng(last.getFirst().latitude, last.getFirst().longitude);
		polyline.add(point);
	};
	
	/**
	 * Null until initialize runs. Every listener method below dereferences it.
	 */
	private LocationTracker directionsHelper;
	public DirectionsService(final @NonNull REService service) {
		super(service);
	};
	@Override
	protected void initialize() {
		directionsHelper = new LocationTracker(service);
	};
	public void requestRoutes(final ResultCallback<List<PolylineOptions>> resultCallback, final List<NonNullPair<LatLng, Integer>> routesToGet) {
		// The download is blocking network work, so it runs in a task posted to the service queue,
		// and the callback is invoked from that task.
		service.queue.post(new Runnable() {
			@Override
			public void run() {
				// Each request gets its own list, so concurrent requests never mix polylines.
				final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
				fetchRouteChunks(resultCallback, polylines, routesToGet);
			}
		});
	};
	public void addRouteListener(final LocationCallback listener) {
		// Uses a fixed priority of 0, unlike requestLocationUpdates, which passes the caller's
		// priority through.
		directionsHelper.requestLocation(0, listener);
	};
	public void removeLocationListener(final LocationCallback listener) {
		directionsHelper.removeCallback(listener);
	};
	@RequiresPermission(anyOf={"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"})
	public void requestLocationUpdates(final int priority, final LocationCallback listener) {
		directionsHelper.requestLocation(priority, listener);
	};
}
