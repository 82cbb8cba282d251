package com.talvetra.momo.util;

import android.os.Trace;

/** Marks a point of a method in the system trace. */
public class MethodTracer {
    public static void trace(String name) {
        Trace.beginSection(name);
        Trace.endSection();
    }
}
