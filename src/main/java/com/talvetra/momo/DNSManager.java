package com.talvetra.momo;

import com.cosmos.mdlog.MDLog;

import org.json.JSONArray;

/** Takes the DNS library's log batches and writes each entry to the app's log under its type. */
public final class DNSManager {
    private DNSManager() {
    }

    public static void addDNSJsonLog(String logType, JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            MDLog.i("MDDNS", "%s %s", logType, array.opt(i));
        }
    }
}
