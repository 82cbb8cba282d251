/*
 * Stand-in for the Rifle crash-report SDK (outside SDK, a report service): reported exceptions are
 * written to the log and kept in memory; nothing is sent.
 */
package com.mm.rifle;

import android.util.Log;

import com.mm.rifle.exception.RifleException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Rifle {
    private static final List<RifleException> reported = new CopyOnWriteArrayList<>();

    private Rifle() {
    }

    public static void reportException(RifleException exception) {
        Log.w("Rifle", exception.type + " " + exception.reason + ": " + exception.name);
        reported.add(exception);
    }

    public static List<RifleException> getReported() {
        return reported;
    }
}
