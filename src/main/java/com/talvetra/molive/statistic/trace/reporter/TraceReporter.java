package com.talvetra.molive.statistic.trace.reporter;

import com.cosmos.mdlog.MDLog;

import java.util.ArrayList;
import java.util.List;

/** Keeps the traces of failures that the live module reports: level, event and detail. */
public class TraceReporter {
    private static final TraceReporter INSTANCE = new TraceReporter();
    private final List<String> traces = new ArrayList<>();

    public static TraceReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(int level, String event, String detail) {
        MDLog.w("TraceReporter", "%d %s %s", level, event, detail);
        traces.add(level + " " + event + " " + detail);
    }

    public synchronized List<String> getTraces() {
        return new ArrayList<>(traces);
    }
}
