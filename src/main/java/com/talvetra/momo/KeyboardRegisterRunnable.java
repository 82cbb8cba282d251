/*
 * Captures a tracker, an activity and a tag so that KeyboardStateTracker.registerActivity can run
 * later, such as from a posted task. The activity stays strongly referenced until the runnable
 * itself is released.
 */
package com.talvetra.momo;

import android.app.Activity;

public final class KeyboardRegisterRunnable implements Runnable {

    public final KeyboardStateTracker tracker;
    public final Activity activity;
    public final String tag;

    public KeyboardRegisterRunnable(KeyboardStateTracker tracker, Activity activity, String tag) {
        this.tracker = tracker;
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        KeyboardStateTracker.registerActivity(tracker, activity, tag);
    }
}
