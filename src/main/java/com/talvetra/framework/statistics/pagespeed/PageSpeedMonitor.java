package com.talvetra.framework.statistics.pagespeed;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.cosmos.mdlog.MDLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Times each page from its fragment's creation to its first resume, and logs the time. */
public class PageSpeedMonitor {
    private static final PageSpeedMonitor INSTANCE = new PageSpeedMonitor();
    private final Map<String, Long> created = new ConcurrentHashMap<>();

    public static PageSpeedMonitor getInstance() {
        return INSTANCE;
    }

    public void onFragmentCreated(Fragment f) {
        created.put(PageSpeedUtils.getPageName(f), SystemClock.uptimeMillis());
    }

    public void onPageResumed(String pageName) {
        Long start = created.remove(pageName);
        if (start != null) {
            MDLog.i("PageSpeed", "%s shown in %d ms", pageName, SystemClock.uptimeMillis() - start);
        }
    }

    public void onFragmentDestroyed(Fragment f) {
        created.remove(PageSpeedUtils.getPageName(f));
    }
}
