package com.jalladex.middlewareapi;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the middleware calls off the calling thread, all on one shared pool.
 */
public class ThreadPool<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @NonNull
    public static Executor getExecutor() {
        return EXECUTOR;
    }

    @NonNull
    public Future<T> schedule(@NonNull final Callable<T> task) {
        return EXECUTOR.submit(task);
    }
}
