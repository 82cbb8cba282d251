/*
 * Watches each created activity's window for the soft keyboard opening or closing, and posts a
 * SimpleEvent with the new state and measured height on the default EventBus. onActivityCreated
 * defers registration through the content view's queue. registerKeyboardListener then attaches a
 * global layout listener to the decor view and records it in a static map keyed by activity, and
 * onActivityDestroyed removes that listener again. The open/closed flag is a single field per
 * tracker, shared by all activities it tracks.
 */
package com.talvetra.momo;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.eventbus.SimpleEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在ActivityLifecycleCallbacks中添加键盘监听
 */
public class KeyboardStateTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * 100dp is converted to pixels once at class load; height differences up to this many pixels
     * count as closed.
     */
    private static final int keyboardThresholdPx = DensityUtils.dpToPx(100.0F);

    private static final Map<String, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> keyboardListeners =
            new ConcurrentHashMap<>();

    private boolean keyboardOpen = false;

    /**
     * Builds the key for keyboardListeners from the class name, an @ and the hex hashCode, for
     * example com.example.MainActivity@1b2c3d. The same activity always yields the same key, so
     * the created and destroyed callbacks find the same entry.
     */
    private static String describeActivity(Object activity) {
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getClass().getName());
        sb.append('@');
        sb.append(Integer.toHexString(activity.hashCode()));
        return sb.toString();
    }

    private void registerKeyboardListener(final Activity activity, String activityName) {
        try {
            final View decorView = activity.getWindow().getDecorView();
            ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                private final Rect visibleFrame = new Rect();

                @Override
                public void onGlobalLayout() {
                    decorView.getWindowVisibleDisplayFrame(visibleFrame);
                    // The gap is the root height minus the visible frame height. With a 2000px
                    // root and a 1300px visible frame the gap is 700px, which exceeds a 300px
                    // threshold, so the keyboard counts as open.
                    int keyboardHeight = decorView.getRootView().getHeight() - visibleFrame.height();
                    boolean keyboardIsOpening = keyboardHeight > keyboardThresholdPx;
                    // The XOR is true only when the measured state differs from keyboardOpen, so
                    // repeated layouts with the keyboard still open or still closed post nothing.
                    if (!(keyboardOpen ^ keyboardIsOpening)) {
                        return;
                    }
                    keyboardOpen = !keyboardOpen;
                    Map<String, Object> map = new HashMap<>();
                    map.put("keyboardIsOpening", keyboardOpen);
                    map.put("keyboardHeight", keyboardHeight);
                    EventBus.getDefault().post(new SimpleEvent(".action.keyboard.status_change", map));
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            // Only a weak reference is kept here; the view tree observer holds the listener
            // strongly while it stays attached.
            keyboardListeners.put(activityName, new WeakReference<>(globalLayoutListener));
        } catch (Exception e) {
            MDLog.printErrStackTrace("momo", e);
        }
    }

    static void registerActivity(KeyboardStateTracker tracker, Activity activity, String tag) {
        tracker.registerKeyboardListener(activity, tag);
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }

        final String activityName = describeActivity(activity);
        // Registration is skipped while a live listener is already recorded for this key.
        if (keyboardListeners.containsKey(activityName) && keyboardListeners.get(activityName) != null &&
                keyboardListeners.get(activityName).get() != null) {
            return;
        }

        try {
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView != null) {
                // Registration is posted to the content view rather than done inline; when there
                // is no content view, nothing is registered.
                contentView.post(new KeyboardRegisterRunnable(this, activity, activityName));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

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

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }

        String activityName = describeActivity(activity);
        if (!keyboardListeners.containsKey(activityName)) {
            return;
        }

        // If the weak reference has been cleared, there is no listener left to detach, and the
        // entry is simply dropped.
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> globalLayoutListener =
                keyboardListeners.remove(activityName);
        if (globalLayoutListener != null) {
            ViewTreeObserver.OnGlobalLayoutListener listener = globalLayoutListener.get();
            if (listener != null) {
                View decorView = activity.getWindow().getDecorView();
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        }
    }
}
