package com.talvetra.mmstatistics.event;

/**
 * A statistics event for a click on a page; built and submitted like an ExposureEvent, logged as
 * event "click".
 */
public class ClickEvent extends ExposureEvent {

    private ClickEvent() {
        super(Type.Normal);
    }

    public static ClickEvent create() {
        return new ClickEvent();
    }

    @Override
    protected String eventName() {
        return "click";
    }
}
