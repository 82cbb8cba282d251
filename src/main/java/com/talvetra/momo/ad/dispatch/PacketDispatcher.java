/*
 * Routes incoming packets by event name to the handlers registered for that event. addHandler
 * builds the lookup table, and dispatchEvent walks one event's handlers until one of them accepts
 * the packet. The map is a plain HashMap with no locking.
 */
package com.talvetra.momo.ad.dispatch;

import com.talvetra.android.router.momo.util.StatReporter;
import com.talvetra.commonim.packet.InPacket;

import info.xudshen.android.appasm.a_2;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 包分发器
 */
public class PacketDispatcher {
    /**
     * Each event maps to an insertion-ordered set, so a handler added twice for the same event
     * keeps a single entry at its first position.
     */
    private final Map<String, Set<PacketHandler>> handlersByEvent;

    public PacketDispatcher() {
        handlersByEvent = new HashMap<>();
    }

    /** Adds a handler for the event; handlers of one event are asked in the order they were added. */
    public void addHandler(String eventName, PacketHandler handler) {
        // The set for an event is created on first registration, so events that never had a
        // handler stay absent from the map.
        Set<PacketHandler> handlers = handlersByEvent.get(eventName);
        if (handlers == null) {
            handlers = new LinkedHashSet<>();
            handlersByEvent.put(eventName, handlers);
        }
        handlers.add(handler);
    }


    /**
     * 内部根据eventName分发包，通知对应的handler去处理数据,如果包已经被处理返回true， 否则返回false, 如果有多个匹配的handler
     * 那么只要任何一个处理了包，则返回true
     */
    public boolean dispatchEvent(InPacket inPacket, String eventName) {
        Set<PacketHandler> handlers = handlersByEvent.get(eventName);
        if (handlers == null || handlers.isEmpty()) {
            return false;
        }
        // index counts handlers that already declined. With three handlers where the first returns
        // false and the second returns true, one duplication statistic is logged and the third is
        // never called.
        int index = 0;
        for (PacketHandler handler : handlers) {
            // 同一事件有多个handler时上报重复接收
            if (index > 0) {
                ((StatReporter) a_2.a(StatReporter.class))
                        .logEvent("Event_Order_Room_Msg_Duplication",
                                "errorType",
                                "duplication_receiver_in_dispatcher");
            }
            if (handler.handle(inPacket, eventName)) {
                return true;
            }
            index++;
        }
        return false;
    }
}
