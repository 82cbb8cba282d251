package com.talvetra.momo.android.service;

import com.talvetra.mmdns.MDDNSEntrance;

import java.net.InetAddress;

/**
 * Network diagnostics: whether a host answers, and how fast, as text for the log. The app's
 * server setting ("momo.server.host") points the app's hosts at that machine here too.
 */
class PingUtil {
    static String ping(String host) {
        try {
            InetAddress address = InetAddress.getByName(System.getProperty(MDDNSEntrance.SERVER_HOST_PROPERTY, host));
            long start = System.currentTimeMillis();
            boolean reachable = address.isReachable(3000);
            long time = System.currentTimeMillis() - start;
            return address.getHostAddress() + (reachable ? " reachable in " + time + "ms" : " unreachable");
        } catch (Exception e) {
            return "ping failed: " + e;
        }
    }
}
