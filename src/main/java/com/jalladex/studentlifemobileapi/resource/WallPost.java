/*
 * Read-only contract for wall entries: id, epoch-second add time, author info and a top-level
 * flag.
 */
package com.jalladex.studentlifemobileapi.resource;

public interface WallPost {
    public int getId();

    public long getAddedTimeEpochSeconds();

    public String getAuthorDisplayName();
    public boolean hasAuthorCCUserBadge();

    public boolean isTopLevelPost();
}
