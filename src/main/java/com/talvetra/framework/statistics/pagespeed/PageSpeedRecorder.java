package com.talvetra.framework.statistics.pagespeed;

/** The page-speed recorder; it is told whether the app is in the foreground. */
public class PageSpeedRecorder {
    private static final PageSpeedRecorder INSTANCE = new PageSpeedRecorder();
    private volatile boolean foreground;

    public static PageSpeedRecorder getInstance() {
        return INSTANCE;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
