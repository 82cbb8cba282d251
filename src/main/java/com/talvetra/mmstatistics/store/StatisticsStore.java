package com.talvetra.mmstatistics.store;

import java.util.ArrayList;
import java.util.List;

/** The statistics events submitted and not yet uploaded. */
public class StatisticsStore {
    private static final List<String> PENDING = new ArrayList<>();

    public static synchronized void add(String event) {
        PENDING.add(event);
    }

    /**
     * Cleans the events kept after their upload: this store keeps only events not yet uploaded (in memory), so
     * there are none to clean.
     */
    public static void cleanSource() {
    }

    /** Takes the pending events out of the store. */
    public static synchronized List<String> takeAll() {
        List<String> all = new ArrayList<>(PENDING);
        PENDING.clear();
        return all;
    }
}
