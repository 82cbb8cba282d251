package com.talvetra.mmutil.task;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Where use cases run (I/O threads) and where their results arrive (the main thread). */
public class ThreadExecutors {
    public static Scheduler executionThread() {
        return Schedulers.io();
    }

    public static Scheduler postExecutionThread() {
        return AndroidSchedulers.mainThread();
    }
}
