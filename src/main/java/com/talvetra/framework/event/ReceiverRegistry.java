package com.talvetra.framework.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The receivers of the app's events, registered once at start. */
public class ReceiverRegistry {
    private static final List<Object> RECEIVERS = new CopyOnWriteArrayList<>();

    public static void register(Object receiver) {
        if (!RECEIVERS.contains(receiver)) {
            RECEIVERS.add(receiver);
        }
    }
}
