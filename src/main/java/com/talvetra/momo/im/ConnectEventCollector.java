package com.talvetra.momo.im;

import com.cosmos.mdlog.MDLog;

import java.util.ArrayDeque;
import java.util.Deque;

/** Keeps the last IM connect events ("event host:port") for the connection's log. */
public class ConnectEventCollector {
    private static final int MAX = 50;
    private static final ConnectEventCollector INSTANCE = new ConnectEventCollector();
    private final Deque<String> events = new ArrayDeque<>();

    public static ConnectEventCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void onConnectEvent(int event, String host, int port) {
        if (events.size() == MAX) {
            events.removeFirst();
        }
        events.addLast(event + " " + host + ":" + port);
        MDLog.d("ConnectEventCollector", "%d events: %s", events.size(), events.peekLast());
    }
}
