package com.talvetra.molive.statistic.recorder;

import com.cosmos.mdlog.MDLog;

import java.util.ArrayList;
import java.util.List;

/** Buffers the live module's statistics events; flush() hands them to the log before a crash ends the process. */
public class StatisticRecorder {
    private static final StatisticRecorder INSTANCE = new StatisticRecorder();
    private final List<String> pending = new ArrayList<>();

    public static StatisticRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void flush() {
        for (String event : pending) {
            MDLog.i("StatisticRecorder", event);
        }
        pending.clear();
    }
}
