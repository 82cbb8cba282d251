package com.talvetra.momo.statistics;

import com.talvetra.mmstatistics.event.Event;

/** The actions that statistics events name. */
public class StatisticsActions {
    public static class ChatEventId {
        public static final Event.Action pornImageUpload = new Event.Action("pornImageUpload");
    }
}
