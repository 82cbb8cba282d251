package com.talvetra.momo.statistics;

import com.talvetra.mmstatistics.event.Event;

/** Pages that click events name. */
public class ClickPages {
    public static final Event.Page CHAT = new Event.Page("chat");
}
