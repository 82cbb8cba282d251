package com.talvetra.mmstatistics.event;

import com.cosmos.mdlog.MDLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A statistics event for something that was shown or done on a page: built with its page, action
 * and extras, then submitted as one JSON line: to the statistics log (tag "mmstatistics") and to
 * the store that the statistics upload empties.
 */
public class ExposureEvent extends Event {
    public enum Type {
        Normal
    }

    private final Type type;
    private Page page;
    private Action action;
    private final JSONObject extras = new JSONObject();

    protected ExposureEvent(Type type) {
        this.type = type;
    }

    public static ExposureEvent create(Type type) {
        return new ExposureEvent(type);
    }

    public ExposureEvent page(Page page) {
        this.page = page;
        return this;
    }

    public ExposureEvent action(Action action) {
        this.action = action;
        return this;
    }

    public ExposureEvent putExtra(String key, Object value) {
        try {
            extras.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    protected String eventName() {
        return "exposure";
    }

    public void submit() {
        try {
            JSONObject line = new JSONObject()
                    .put("event", eventName())
                    .put("type", type.name())
                    .put("page", page == null ? "" : page.getName())
                    .put("action", action == null ? "" : action.getName())
                    .put("extra", extras);
            MDLog.i("mmstatistics", line.toString());
            com.talvetra.mmstatistics.store.StatisticsStore.add(line.toString());
        } catch (JSONException ignored) {
        }
    }
}
