/*
 * Supplies a list of T on demand; getList is declared non-null.
 */
package com.jalladex.utils;

import androidx.annotation.NonNull;

import java.util.List;

public interface ListProvider<T> {
    @NonNull
    List<T> getList();
}
