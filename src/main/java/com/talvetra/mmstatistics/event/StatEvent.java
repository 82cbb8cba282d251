package com.talvetra.mmstatistics.event;

/**
 * A statistics event for a user's choice on a page; built and submitted like an ExposureEvent,
 * logged as event "stat".
 */
public class StatEvent extends ExposureEvent {

    private StatEvent() {
        super(Type.Normal);
    }

    public static StatEvent create() {
        return new StatEvent();
    }

    @Override
    protected String eventName() {
        return "stat";
    }
}
