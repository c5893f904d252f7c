/*
 * Opens a named SQLite database whose schema is a single app_event table, storing each event's
 * JSON text under an integer primary key _id.
 */
package com.jalladex.controller.service.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDatabaseHelper extends SQLiteOpenHelper {
	
	public EventDatabaseHelper(Context context, String name) {
		// Passing null selects SQLite's default cursor factory; 2 is the schema version.
		super(context, name, null, 2);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE app_event (_id integer, app_event_json text, "
				+ " primary key (_id));");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
