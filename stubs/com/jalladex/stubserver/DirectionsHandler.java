/*
 * STAND-IN for Google's walking directions web service (part of com.jalladex.stubserver.StubServer), which the app's
 * DirectionsService asks for a campus tour's route: GET <DIRECTIONS_PATH>?origin=lat,lng&destination=lat,lng
 * [&waypoints=lat,lng|lat,lng...] answers one route whose legs go straight from each point to the next, one step
 * each, in the JSON form of the real service (routes[0].legs[].start_location/end_location/steps).
 */
package com.jalladex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class DirectionsHandler implements HttpHandler {

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		try {
			answer(exchange);
		} catch (final Exception e) {
			StubServer.send(exchange, 500, "");
		}
	}

	private void answer(final HttpExchange exchange) throws Exception {
		final Map<String, String> query = StubServer.parseQuery(exchange.getRequestURI().getRawQuery());
		if (!query.containsKey("origin") || !query.containsKey("destination")) {
			StubServer.send(exchange, 400, new JSONObject().put("status", "INVALID_REQUEST").toString());
			return;
		}
		final List<String> points = new ArrayList<>();
		points.add(query.get("origin"));
		final String waypoints = query.get("waypoints");
		if (waypoints != null && !waypoints.isEmpty()) {
			for (final String waypoint : waypoints.split("\\|")) {
				points.add(waypoint);
			}
		}
		points.add(query.get("destination"));

		final JSONArray legs = new JSONArray();
		for (int i = 0; i + 1 < points.size(); i++) {
			final JSONObject start = location(points.get(i));
			final JSONObject end = location(points.get(i + 1));
			final JSONObject step = new JSONObject().put("start_location", start).put("end_location", end);
			legs.put(new JSONObject().put("start_location", start).put("end_location", end).put("steps", new JSONArray().put(step)));
		}
		final JSONObject route = new JSONObject().put("legs", legs);
		StubServer.send(exchange, 200, new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route)).toString());
	}

	private static JSONObject location(final String latLng) throws Exception {
		final String[] parts = latLng.split(",");
		return new JSONObject().put("lat", Double.parseDouble(parts[0].trim())).put("lng", Double.parseDouble(parts[1].trim()));
	}
}
