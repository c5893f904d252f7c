package com.jalladex.utils;

import androidx.annotation.NonNull;

public abstract class Callback<T> {
    public abstract void result(@NonNull T value);
}
