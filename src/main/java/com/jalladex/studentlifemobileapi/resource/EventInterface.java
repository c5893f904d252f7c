/*
 * Read-only view shared by event types: id, texts, thumbnail URL, start time and all-day flag.
 */
package com.jalladex.studentlifemobileapi.resource;

public interface EventInterface {
	public int getId();

	public String getTitle();
	public String getDescription();
	public String getThumbImageUrl();

	public long getStart();
	public boolean isAllDay();
}
