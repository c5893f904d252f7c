/*
 * Marker type: a feed post thread adds no members to WallPost.
 */
package com.jalladex.studentlifemobileapi.resource;

public interface FeedPostThread extends WallPost {
}
