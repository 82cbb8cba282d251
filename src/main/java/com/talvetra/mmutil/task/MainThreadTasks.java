package com.talvetra.mmutil.task;

/**
 * MainThreadExecutor's tagged main-thread tasks, with one posted runnable cancelled on its own.
 */
public class MainThreadTasks extends MainThreadExecutor {

    /** Drops this runnable where it was posted under this tag. */
    public static void cancel(Object tag, Runnable runnable) {
        handler.removeCallbacks(runnable, token(tag));
    }

    public static void cancelAll(Object tag) {
        cancelAllRunnables(tag);
    }
}
