/*
 * Describes one stored row that ties a user id to a serialized resource. The row keeps the
 * resource's kind as an integer code and its own id beside the JSON text. The constructor fills
 * the code, id and JSON from the resource, and the nested enum maps between the three supported
 * resource classes and their codes in both directions.
 */
package com.jalladex.controller.service.reschedule.model.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

import lombok.NoArgsConstructor;
import lombok.val;

@NoArgsConstructor
@Entity
public class ScheduleDBItem {
    /**
     * Left at 0 by both constructors, and the insert statement turns 0 into NULL so SQLite assigns
     * the next id.
     */
    @PrimaryKey(autoGenerate = true) public int    id;
    @ColumnInfo(name = "user_id")    public int    userId;
    @ColumnInfo(name = "resource_type")  public int    resourceType;
    @ColumnInfo(name = "resource_id")     public int    resourceId;
    @ColumnInfo(name = "resource_json") public String resourceJson;
    
    public ScheduleDBItem(final int userId, @NonNull final AbstractResource resource) {
        this.userId = userId;
        
        // getCodeForClass matches only the exact runtime class and returns null for any other
        // class. Unboxing that null into the int field throws NullPointerException, and the same
        // holds for getResourceId on the next line.
        resourceType = ResourceType.getCodeForClass(resource.getClass());
        resourceId = ResourceType.getResourceId(resource);
        resourceJson = resource.toJSONString();
    }
    
    /** Maps each stored resource class to the code kept in the resource_type column. */
    public enum ResourceType {
        USER_CALENDAR(1, UserCalendar.class),
        USER_EVENT(2,    UserEvent.class),
        SCHOOL_COURSE(3, SchoolCourse.class),
        ;
    
        @NonNull public final Class<? extends AbstractResource>  resourceClass;
        public final          int code;
    
        ResourceType(final int code, @NonNull final Class<? extends AbstractResource> resourceClass) {
            this.resourceClass = resourceClass;
            this.code = code;
        }
    
        @Nullable
        public static Integer getResourceId(final AbstractResource resource) {
            // Uses instanceof, so unlike getCodeForClass it also matches subclasses of these
            // types.
            if (resource instanceof UserCalendar) {
                return ((UserCalendar)resource).id;
            } else if (resource instanceof UserEvent) {
                return ((UserEvent) resource).id;
            } else if (resource instanceof SchoolCourse) {
                return ((SchoolCourse) resource).id;
            }
            return null;
        }
    
        @Nullable
        public static Integer getCodeForClass(@Nullable final Class<? extends AbstractResource> clazz) {
            for (val resourceType : ResourceType.values()) {
                if (resourceType.resourceClass == clazz) {
                    return resourceType.code;
                }
            }
            return null;
        }
        
        @Nullable
        public static Class<? extends AbstractResource> getClassForCode(final int code) {
            for (val resourceType : ResourceType.values()) {
                if (resourceType.code == code) {
                    return resourceType.resourceClass;
                }
            }
            return null;
        }
    }
}
