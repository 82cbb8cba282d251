package com.talvetra.momo.eventbus;

import java.util.Map;

/** An EventBus event: an action name and its values. */
public class SimpleEvent {
    private final String type;
    private final Map<String, Object> data;

    public SimpleEvent(String type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
