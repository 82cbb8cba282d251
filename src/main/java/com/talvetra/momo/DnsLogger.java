/*
 * Singleton logger for the DNS library whose upload passes each log type and JSON array unchanged
 * to DNSManager.addDNSJsonLog.
 */
package com.talvetra.momo;

import com.talvetra.mmdns.MDDNSEntrance;

import org.json.JSONArray;

/**
 * DNS DnsLogger 实现
 */
public final class DnsLogger implements MDDNSEntrance.ILogger {

    public static final DnsLogger INSTANCE = new DnsLogger();

    private DnsLogger() {

    }

    @Override
    public void upload(String logType, JSONArray array) {
        DNSManager.addDNSJsonLog(logType, array);
    }
}
