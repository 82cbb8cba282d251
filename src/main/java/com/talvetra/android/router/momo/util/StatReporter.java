package com.talvetra.android.router.momo.util;

/** Reports a statistics event with one key and value. */
public interface StatReporter {
    void logEvent(String event, String key, String value);
}
