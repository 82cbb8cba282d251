package com.talvetra.momo.businessmodel.statistics;

/** Statistics state of the app: the log source (where the user came from) of what happens next. */
public class StatisticsManager {
    private volatile String logSource = "";
    private volatile String microVideoSourceType = "";

    public static class Holder {
        private static final StatisticsManager INSTANCE = new StatisticsManager();

        public static StatisticsManager getInstance() {
            return INSTANCE;
        }
    }

    /** Where the short-video flow in progress was started from. */
    public String getMicroVideoSourceType() {
        return microVideoSourceType;
    }

    public void setMicroVideoSourceType(String type) {
        this.microVideoSourceType = type == null ? "" : type;
    }

    public String getLogSource() {
        return logSource;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource == null ? "" : logSource;
    }
}
