package com.talvetra.momo.businessmodel.statistics;

/** Statistics state of the app: the log source (where the user came from) of what happens next. */
public class StatisticsManager {
    private volatile String logSource = "";

    public static class Holder {
        private static final StatisticsManager INSTANCE = new StatisticsManager();

        public static StatisticsManager getInstance() {
            return INSTANCE;
        }
    }

    public String getLogSource() {
        return logSource;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource == null ? "" : logSource;
    }
}
