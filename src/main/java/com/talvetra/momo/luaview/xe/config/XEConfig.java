package com.talvetra.momo.luaview.xe.config;

/** XEngine settings of the app. */
public final class XEConfig {
    private XEConfig() {
    }

    public static final class Switches {
        /** Whether engine errors are logged and reported. */
        public static volatile boolean errorReportEnabled = true;

        private Switches() {
        }
    }
}
