package com.talvetra.momo.statistics;

import com.talvetra.mmstatistics.event.Event;

/** Actions that statistics events name. */
public class StatActions {
    public static class StatSource {
        public static final Event.Action GAME_ITEM = new Event.Action("gameItem");
    }
}
