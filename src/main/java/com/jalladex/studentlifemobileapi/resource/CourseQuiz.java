/*
 * Reads a quiz's due time as a required int and its open and close times as longs, with -1 passed
 * as the default when those keys are absent.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseQuiz extends AbstractResource {
	
	public final int due_epoch_time;
	public final long open_epoch_time;
	public final long close_epoch_time;
	
	public CourseQuiz(JSONObject json) throws JSONException {
		super(json);
		due_epoch_time = json.getInt("due_epoch_time");
		open_epoch_time = CoreUtils.optLongWithDefault(json, "open_epoch_time", -1L);
		close_epoch_time = CoreUtils.optLongWithDefault(json, "close_epoch_time", -1L);
	}
}
