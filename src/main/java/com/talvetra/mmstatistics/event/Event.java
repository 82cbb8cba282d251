package com.talvetra.mmstatistics.event;

/**
 * Names of statistics events: the page an event happens on and the action taken there. A child
 * action is named below its parent, "parent.child".
 */
public abstract class Event {

    public static class Page {
        private final String name;

        public Page(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static class Action {
        private final String name;

        public Action(String name) {
            this.name = name;
        }

        public Action child(String childName) {
            return new Action(name + "." + childName);
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
