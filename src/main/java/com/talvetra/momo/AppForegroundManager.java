/*
 * Tracks whether any activity of the application is started and turns that into app-level enter
 * and exit events. registerLifecycle installs a callback that counts started activities. The
 * change from 0 to 1 fires notifyAppEnter and the change from 1 to 0 fires notifyAppExit. Both
 * update the shared inForeground flag before calling every registered listener. Listeners are kept
 * by name, so adding one under an existing name replaces the earlier one.
 */
package com.talvetra.momo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cosmos.mdlog.MDLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppForegroundManager {
   
    /**
     * ConcurrentHashMap lets listeners be added or removed while a notification loop iterates. The
     * order in which listeners are called is not defined, and null names or listeners throw
     * NullPointerException.
     */
    private static Map<String, ForegroundListener> listeners = new ConcurrentHashMap<>();
    /**
     * volatile so that isInForeground called from other threads sees the latest value set by the
     * lifecycle callbacks.
     */
    private static volatile boolean inForeground = false;
    
    public static void registerLifecycle(Application application){
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
            @Override
            public void onActivityStarted(Activity activity) {
                // When one activity opens another, the new one is started before the old one is
                // stopped. The count therefore goes 1, 2, 1, and no exit or re-entry is reported.
                startedCount++;
                if(startedCount == 1){
                    notifyAppEnter();
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {

            }
            @Override
            public void onActivityPaused(Activity activity) {

            }
            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if(startedCount == 0){
                    inForeground = false;
                    notifyAppExit();
                }
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            // Number of activities between onActivityStarted and onActivityStopped; it belongs to
            // this callback object, so each registerLifecycle call keeps its own count.
            private int startedCount;
        });
    }

    public static void removeListener(String workName) {
        listeners.remove(workName);
    }

    public static void addListener(String runnable, ForegroundListener listener) {
        listeners.put(runnable, listener);
    }

    /**
     * register and unregister are aliases of addListener and removeListener for the Listener
     * subtype.
     */
    public static void register(String name, Listener listener) {
        addListener(name, listener);
    }

    public static void unregister(String name) {
        removeListener(name);
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    private static void notifyAppEnter() {
        MDLog.e("momo-framework", "onAppEnter");
        inForeground = true;
        for (ForegroundListener listener : listeners.values()) {
            listener.onAppEnter();
        }
    }

    private static void notifyAppExit() {
        MDLog.e("momo-framework", "onAPPExit");
        inForeground = false;
        for (ForegroundListener listener : listeners.values()) {
            listener.onAppExit();
        }
    }
    
    public interface ForegroundListener {
       void onAppEnter();
       void onAppExit();
    }

    public interface Listener extends ForegroundListener {
    }

    public interface AppStateListener extends ForegroundListener {
    }
}
