package com.talvetra.framework.statistics.pagespeed;

import androidx.fragment.app.Fragment;

/** Names the pages that PageSpeedMonitor times. */
public class PageSpeedUtils {

    public static String getPageName(Fragment f) {
        return f.getClass().getName();
    }
}
