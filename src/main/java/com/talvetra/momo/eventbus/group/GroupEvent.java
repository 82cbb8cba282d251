package com.talvetra.momo.eventbus.group;

/** A group action's outcome (status such as "SUCCESS") and where it was started (from). */
public class GroupEvent {
    public String status;
    public String from;

    public GroupEvent(String status, String from) {
        this.status = status;
        this.from = from;
    }
}
