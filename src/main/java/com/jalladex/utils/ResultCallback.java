package com.jalladex.utils;

import androidx.annotation.Nullable;

public abstract class ResultCallback<T> {
    public abstract void result(@Nullable T value);
}
