package com.talvetra.im;

/** Receives the IM connection's connect events. */
public interface ConnectEventReporter {
    void onEvent(int event, String host, int port);
}
