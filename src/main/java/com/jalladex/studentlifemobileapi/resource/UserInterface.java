/*
 * Read-only view of a user: id, name, avatar thumbnail URL and a badge flag.
 */
package com.jalladex.studentlifemobileapi.resource;

public interface UserInterface {
	public int getId();

	public String getUserName();
	public String getAvatarThumbUrl();
	public boolean hasCCUserBadge();
}
