package com.talvetra.mmutil.task;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The coroutine dispatchers of the app's background work. */
public final class MMDispatchers {
    /** The main thread's dispatcher. */
    public static final CoroutineDispatcher main = Dispatchers.getMain();

    private MMDispatchers() {
    }

    public static CoroutineDispatcher getBackgroundDispatcher() {
        return Dispatchers.getIO();
    }
}
