package com.talvetra.momo.globalevent;

import com.cosmos.mdlog.MDLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events between the app's sides ("native", "lua"): an event goes to every listener registered
 * for one of its destinations.
 */
public class GlobalEventManager {
    private static final GlobalEventManager INSTANCE = new GlobalEventManager();
    private final Map<String, List<Listener>> listeners = new ConcurrentHashMap<>();

    public static GlobalEventManager getInstance() {
        return INSTANCE;
    }

    public interface Listener {
        void onGlobalEventReceived(Event event);
    }

    public void register(Listener listener, String target) {
        List<Listener> list;
        synchronized (listeners) {
            list = listeners.get(target);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(target, list);
            }
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(Listener listener, String target) {
        List<Listener> list = listeners.get(target);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendEvent(Event event) {
        MDLog.i("GlobalEvent", "%s %s -> %s", event.getName(), event.src, java.util.Arrays.toString(event.dst));
        if (event.dst == null) {
            return;
        }
        for (String target : event.dst) {
            List<Listener> list = listeners.get(target);
            if (list != null) {
                for (Listener l : list) {
                    l.onGlobalEventReceived(event);
                }
            }
        }
    }

    public static class Event {
        private final String name;
        private String src;
        private String[] dst;
        private Map<String, ?> msg;

        public Event(String name) {
            this.name = name;
        }

        public Event src(String src) {
            this.src = src;
            return this;
        }

        public Event dst(String... dst) {
            this.dst = dst;
            return this;
        }

        public Event msg(Map<String, ?> msg) {
            this.msg = msg;
            return this;
        }

        public String getName() {
            return name;
        }

        public String getSrc() {
            return src;
        }

        public Map<String, ?> getMsg() {
            return msg;
        }
    }
}
