/*
 * Declares the schedule table's operations: batch insert, reading all rows of one user, and
 * deleting either all of a user's rows or those matching one user, type code and resource id.
 */
package com.jalladex.controller.service.reschedule.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ScheduleDao {
    @Insert
    void insertItems(ScheduleDBItem... items);

    @Query("SELECT * FROM scheduledbitem WHERE user_id == :userId")
    List<ScheduleDBItem> getItemsForUser(int userId);

    @Query("DELETE FROM scheduledbitem WHERE user_id == :userId AND resource_type == :resourceType AND resource_id == :resourceId")
    void deleteResource(int userId, int resourceType, int resourceId);

    @Query("DELETE FROM scheduledbitem WHERE user_id == :userId")
    void deleteForUser(int userId);
}
