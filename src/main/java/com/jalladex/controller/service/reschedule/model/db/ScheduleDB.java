/*
 * Keeps one process-wide Room database holding the ScheduleDBItem table and exposes its
 * ScheduleDao. getInstance builds it lazily on the first call, from the given context, under the
 * file name schedule-db-v2.
 */
package com.jalladex.controller.service.reschedule.model.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {ScheduleDBItem.class}, version = 1, exportSchema = false)
public abstract class ScheduleDB extends RoomDatabase {
    public abstract ScheduleDao scheduleDao();
    
    private static volatile ScheduleDB INSTANCE;
    
    public static ScheduleDB getInstance(@NonNull final Context context) {
        if (INSTANCE == null) {
            synchronized (ScheduleDB.class) {
                // Checked again inside the lock so that two threads that both saw null build only
                // one database.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, ScheduleDB.class, "schedule-db-v2").build();
                }
            }
        }
        
        return INSTANCE;
    }
}
