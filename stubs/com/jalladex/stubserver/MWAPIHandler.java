/*
 * STAND-IN for the maker's enrollment middleware API (part of com.jalladex.stubserver.StubServer): answers the calls
 * of com.jalladex.middlewareapi.MWAPIEnrollment for one student, from the "middleware" part of the seed file:
 * institution, terms, careers, campuses, subjects, instruction modes, class search by pages, class details, and a
 * shopping cart and current enrollments that the add, drop, enroll and swap calls change.
 */
package com.jalladex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MWAPIHandler implements HttpHandler {

	private final JSONObject data;
	private final List<JSONObject> classes = new ArrayList<>();
	/** class numbers in the shopping cart */
	private final List<String> cart = new ArrayList<>();
	/** class number -> the student's enrollment in it */
	private final Map<String, JSONObject> enrollments = new java.util.LinkedHashMap<>();

	MWAPIHandler(final JSONObject middleware) throws Exception {
		data = middleware == null ? new JSONObject() : middleware;
		final JSONArray seedClasses = data.optJSONArray("classes");
		for (int i = 0; seedClasses != null && i < seedClasses.length(); i++) {
			classes.add(seedClasses.optJSONObject(i));
		}
		final JSONArray seedCart = data.optJSONArray("cart");
		for (int i = 0; seedCart != null && i < seedCart.length(); i++) {
			cart.add(seedCart.optString(i));
		}
		final JSONArray seedEnrolled = data.optJSONArray("enrolled");
		for (int i = 0; seedEnrolled != null && i < seedEnrolled.length(); i++) {
			final JSONObject enrolledClass = findClass(seedEnrolled.optString(i));
			if (enrolledClass != null) {
				enrollments.put(enrolledClass.optString("classNo"), enrollment(enrolledClass, "E", null));
			}
		}
	}

	@Override
	public synchronized void handle(final HttpExchange exchange) throws IOException {
		try {
			final String[] path = exchange.getRequestURI().getRawPath().substring(StubServer.MIDDLEWARE_PATH.length() + 1).split("/");
			for (int i = 0; i < path.length; i++) {
				path[i] = StubServer.decode(path[i]);
			}
			final Map<String, String> query = StubServer.parseQuery(exchange.getRequestURI().getRawQuery());
			final JSONObject answer = answer(path, query, StubServer.readBody(exchange));
			StubServer.send(exchange, answer == null ? 404 : 200, answer == null ? "" : answer.toString());
		} catch (final Exception e) {
			e.printStackTrace();
			StubServer.send(exchange, 500, String.valueOf(e.getMessage()));
		}
	}

	private JSONObject answer(final String[] path, final Map<String, String> query, final String body) throws Exception {
		switch (path[0]) {
			case "institutionDetails":
				return new JSONObject().put("institution", data.optString("institution"));
			case "terms": {
				// Y: the terms open for enrollment, N: every term
				final JSONArray terms = new JSONArray();
				for (final JSONObject term : list("terms")) {
					if ("N".equals(path[1]) || term.optBoolean("EnrollOpen")) {
						terms.put(term);
					}
				}
				return new JSONObject().put("TermList", terms);
			}
			case "acadcareers":
				return new JSONObject().put("AcadCareers", new JSONArray(list("acad_careers")));
			case "campusList":
				return new JSONObject().put("CampusList", new JSONArray(withField(list("campuses"), "Institution", path[1])));
			case "subjects":
				return new JSONObject().put("SubjectList", new JSONArray(withField(list("subjects"), "Institution", path[1])));
			case "instructionmodes":
				return new JSONObject().put("InstructionModeList", new JSONArray(list("instruction_modes")));
			case "search":
				return search(new JSONObject(body.isEmpty() ? "{}" : body), query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1);
			case "classes": {
				// /classes/<institution>/<term>/<class number>/<career>: the class and those related to it
				final JSONArray found = new JSONArray();
				for (final JSONObject item : classes) {
					if (path[1].equals(item.optString("institution")) && path[2].equals(item.optString("termNo"))
							&& (path[3].equals(item.optString("classNo")) || path[3].equals(item.optString("relatedClassNo")))) {
						found.put(item);
					}
				}
				return new JSONObject().put("ClassList", found);
			}
			case "currentEnrollments": {
				final JSONArray list = new JSONArray();
				for (final JSONObject enrollment : enrollments.values()) {
					if (path[1].equals(enrollment.optString("termNo"))) {
						list.put(enrollment);
					}
				}
				return new JSONObject().put("EnrollmentList", list);
			}
			case "listShoppingCart": {
				final JSONArray list = new JSONArray();
				for (final String classNo : cart) {
					final JSONObject item = findClass(classNo);
					if (item != null && path[1].equals(item.optString("termNo"))) {
						list.put(item);
					}
				}
				return new JSONObject().put("ClassList", list);
			}
			case "addToShoppingCart": {
				final JSONObject item = findClass(path[1], path[2], path[3]);
				if (item == null) {
					return status("404", "Class " + path[3] + " not found");
				} else if (cart.contains(path[3]) || enrollments.containsKey(path[3])) {
					return status("409", "Class " + path[3] + " is already in the shopping cart or enrolled");
				}
				cart.add(path[3]);
				return status("0", "Class " + path[3] + " added to the shopping cart");
			}
			case "dropFromShoppingCart":
				return cart.remove(path[3]) ? status("0", "Class " + path[3] + " dropped from the shopping cart")
						: status("404", "Class " + path[3] + " is not in the shopping cart");
			case "enrollClass": {
				final String error = enroll(path[1], path[2], path[3], "Y".equals(path[4]), query.get("coreq"));
				return error == null ? status("0", "Enrolled in class " + path[3]) : status("400", error);
			}
			case "swapClass": {
				// the enrolled class of the two is dropped, the other one enrolled in
				final String to = query.get("to");
				final String dropped = enrollments.containsKey(path[3]) ? path[3] : to;
				final String added = path[3].equals(dropped) ? to : path[3];
				if (dropped == null || added == null || !enrollments.containsKey(dropped)) {
					return status("400", "Neither class " + path[3] + " nor " + to + " is enrolled");
				}
				final JSONObject droppedEnrollment = enrollments.remove(dropped);
				final String error = enroll(path[1], path[2], added, "Y".equals(path[4]), query.get("coreq"));
				if (error != null) {
					enrollments.put(dropped, droppedEnrollment);
					return status("400", error);
				}
				changeTotal(findClass(dropped), -1);
				return status("0", "Class " + dropped + " swapped for " + added);
			}
			case "dropClass": {
				if (!enrollments.containsKey(path[3])) {
					return status("404", "Not enrolled in class " + path[3]);
				}
				dropEnrollment(path[3]);
				if (query.get("coreq") != null && enrollments.containsKey(query.get("coreq"))) {
					dropEnrollment(query.get("coreq"));
				}
				return status("0", "Class " + path[3] + " dropped");
			}
			default:
				return null;
		}
	}

	/** @return null when done, else why not */
	private String enroll(final String institution, final String term, final String classNo, final boolean waitList, final String coreqClassNo) throws Exception {
		final List<String> classNos = new ArrayList<>();
		classNos.add(classNo);
		if (coreqClassNo != null && !coreqClassNo.isEmpty()) {
			classNos.add(coreqClassNo);
		}
		// checks all the classes before enrolling in any
		for (final String number : classNos) {
			final JSONObject item = findClass(institution, term, number);
			if (item == null) {
				return "Class " + number + " not found";
			} else if (enrollments.containsKey(number)) {
				return "Already enrolled in class " + number;
			} else if (isFull(item) && !waitList) {
				return "Class " + number + " is full";
			} else if (isFull(item) && item.optInt("waitListTotal") >= item.optInt("waitListCap")) {
				return "The wait list of class " + number + " is full";
			}
		}
		for (final String number : classNos) {
			final JSONObject item = findClass(institution, term, number);
			if (isFull(item)) {
				final int position = item.optInt("waitListTotal") + 1;
				item.put("waitListTotal", String.valueOf(position));
				enrollments.put(number, enrollment(item, "W", String.valueOf(position)));
			} else {
				changeTotal(item, 1);
				enrollments.put(number, enrollment(item, "E", null));
			}
			cart.remove(number);
		}
		return null;
	}

	private void dropEnrollment(final String classNo) throws Exception {
		final JSONObject enrollment = enrollments.remove(classNo);
		final JSONObject item = findClass(classNo);
		if ("W".equals(enrollment.optString("enrollmentStatus"))) {
			item.put("waitListTotal", String.valueOf(item.optInt("waitListTotal") - 1));
		} else {
			changeTotal(item, -1);
		}
	}

	private JSONObject search(final JSONObject criteria, final int page) throws Exception {
		// every criterion names a class field and the value it must have
		final List<JSONObject> found = new ArrayList<>();
		for (final JSONObject item : classes) {
			boolean matches = true;
			final Iterator<String> keys = criteria.keys();
			while (keys.hasNext()) {
				final String key = keys.next();
				matches &= criteria.optString(key).equalsIgnoreCase(item.optString(key));
			}
			if (matches) {
				found.add(item);
			}
		}
		final int pageSize = data.optInt("search_page_size", 10);
		final int from = Math.min((Math.max(page, 1) - 1) * pageSize, found.size());
		final int to = Math.min(from + pageSize, found.size());
		return new JSONObject()
				.put("ClassList", new JSONArray(found.subList(from, to)))
				.put("total", found.size())
				.put("start", from + 1)
				.put("end", to)
				.put("nextPage", to < found.size() ? page + 1 : 0);
	}

	//================================================================================================================
	// helpers
	//================================================================================================================
	private List<JSONObject> list(final String name) {
		final List<JSONObject> list = new ArrayList<>();
		final JSONArray array = data.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	private static List<JSONObject> withField(final List<JSONObject> items, final String field, final String value) {
		final List<JSONObject> result = new ArrayList<>();
		for (final JSONObject item : items) {
			if (value.equals(item.optString(field))) {
				result.add(item);
			}
		}
		return result;
	}

	private JSONObject findClass(final String classNo) {
		for (final JSONObject item : classes) {
			if (classNo.equals(item.optString("classNo"))) {
				return item;
			}
		}
		return null;
	}

	private JSONObject findClass(final String institution, final String term, final String classNo) {
		final JSONObject item = findClass(classNo);
		return item != null && institution.equals(item.optString("institution")) && term.equals(item.optString("termNo")) ? item : null;
	}

	private static boolean isFull(final JSONObject item) {
		return item.optInt("enrollmentTotal") >= item.optInt("enrollmentCap");
	}

	private static void changeTotal(final JSONObject item, final int change) throws Exception {
		final int total = item.optInt("enrollmentTotal") + change;
		item.put("enrollmentTotal", String.valueOf(total));
		item.put("enrollmentAvail", String.valueOf(item.optInt("enrollmentCap") - total));
	}

	private static JSONObject enrollment(final JSONObject item, final String status, final String waitListPosition) throws Exception {
		final JSONObject enrollment = new JSONObject(item.toString());
		enrollment.put("enrollmentStatus", status);
		if (waitListPosition != null) {
			enrollment.put("waitListPosition", waitListPosition);
		}
		return enrollment;
	}

	private static JSONObject status(final String code, final String message) throws Exception {
		return new JSONObject().put("responseCode", code).put("responseMessage", message);
	}
}
