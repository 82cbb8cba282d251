package com.talvetra.momo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talvetra.moarch.account.AccountManager;

import java.lang.ref.WeakReference;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's live activities, by key, and the key of the one that was resumed last; each live
 * activity listens for account events (AppLifecycleManagerAccountListener closes it on a switch
 * or logout). The application registers it for the activities' lifecycle.
 */
class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {
    static volatile String currentKey;
    static final Map<String, Entry> activityMap = new ConcurrentHashMap<>();

    static class Entry {
        final Activity activity;

        Entry(Activity activity) {
            this.activity = activity;
        }
    }

    private static String key(Activity activity) {
        return activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityMap.put(key(activity), new Entry(activity));
        AccountManager.getInstance().registerAccountEventListener(activity,
                new AppLifecycleManagerAccountListener(this, new WeakReference(activity), activity));
    }

    /** The page that was resumed last stays open on an account switch. */
    static boolean access$5300(AppLifecycleManager manager, Activity activity) {
        return key(activity).equals(currentKey);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentKey = key(activity);
        if (!activityMap.containsKey(currentKey)) {
            activityMap.put(currentKey, new Entry(activity));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String key = key(activity);
        activityMap.remove(key);
        AccountManager.getInstance().unregisterAccountEventListener(activity);
        if (key.equals(currentKey)) {
            currentKey = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
