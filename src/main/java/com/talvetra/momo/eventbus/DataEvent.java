package com.talvetra.momo.eventbus;

/** An event of the app's EventBus: an action name and its data. */
public class DataEvent<T> {
    private final String action;
    private final T data;

    public DataEvent(String action, T data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
