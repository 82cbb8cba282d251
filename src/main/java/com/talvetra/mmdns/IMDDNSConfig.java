package com.talvetra.mmdns;

/** The app's DNS settings, handed to the HTTP client's DNS set-up. */
public interface IMDDNSConfig {
}
