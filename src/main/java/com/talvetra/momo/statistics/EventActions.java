package com.talvetra.momo.statistics;

import com.talvetra.mmstatistics.event.Event;

/** Actions that statistics events name, by feature. */
public class EventActions {
    public static class ChatMenuAction {
        private static final Event.Action MENU = new Event.Action("chatMenu");
        public static final Event.Action CLICK = MENU.child("click");
        public static final Event.Action SHOW = MENU.child("show");
    }
}
