/*
 * Creates and migrates the SQLite table that holds reminders; new installs get the full schema in
 * onCreate, and older databases gain columns in onUpgrade.
 */
package com.jalladex.controller.service.reminder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ReminderDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes existing databases run onUpgrade, so each bump needs a matching step
     * there.
     */
    private static final int VERSION = 3;
    public ReminderDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets one _id repeat across users and types.
        db.execSQL("CREATE TABLE reminder ("
                + "_id integer, "
                + "OLLCurrentAppUserId integer, "

                + "type integer, "
                + "recuring integer, "
                + "recuringTimeInfo string, "
                + "startTime integer, "

                + "title string, "
                + "message string, "

                + "initialAlertTime integer, "

                + "lastNotifiedTime integer, "

                + " primary key (_id, OLLCurrentAppUserId, type)"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Separate ifs let a version 1 database run both steps; existing rows get -1 in each new
        // column.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE reminder ADD COLUMN initialAlertTime INTEGER DEFAULT -1");
        }
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE reminder ADD COLUMN lastNotifiedTime INTEGER DEFAULT -1");
        }
    }
}
