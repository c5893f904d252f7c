package com.jalladex.view.page.health;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;

/**
 * Which attendance log a page lists: the kind of activity and the id of its parent (the campus service of the
 * location log), as SLMAPIBridge.getUnifiedAttendanceLog takes them.
 */
public final class LogKey {
	
	@NonNull
	public final UnifiedAttendanceLog.UnifiedAttendanceLogType type;
	public final int parentId;
	
	public LogKey(@NonNull UnifiedAttendanceLog.UnifiedAttendanceLogType type, int parentId) {
		this.type = type;
		this.parentId = parentId;
	}
}
