package com.talvetra.http.dns.ipv6;

import com.talvetra.mmdns.IMDDNSConfig;

/** Holds the DNS set-up that the HTTP client is given. */
public class Ipv6DnsManager {
    private static volatile Ipv6Dns dns;
    private static volatile IMDDNSConfig config;

    public static void init(Ipv6Dns ipv6Dns, IMDDNSConfig mmdnsConfig) {
        dns = ipv6Dns;
        config = mmdnsConfig;
    }
}
