package com.talvetra.http.dns.ipv6;

import okhttp3.Dns;

/** The DNS that the HTTP client's IPv6 support resolves with. */
public interface Ipv6Dns extends Dns {
}
