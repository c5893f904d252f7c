/*
 * Something that can be stopped by calling kill.
 */
package com.jalladex.utils;

public interface Killable {
    void kill();
}
