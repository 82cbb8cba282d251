package com.talvetra.momo.mulog;

/** Business logs that are sent at once: built and committed like MULog's. */
public class MURealtimeLog {
    public static MULog.Builder business(String business) {
        return MULog.business(business);
    }
}
