/*
 * Stand-in for the performance monitor's builder (outside SDK): a(boolean) shows FPS, a(long) the
 * sampling delay, a(int) the memory warning in MB; b(boolean) starts the overlay when the checker
 * allows it and answers whether it runs. The overlay is a plain text view; no frames are measured.
 */
package com.xfy.androidperformance;

import android.content.Context;

import com.xfy.androidperformance.a.f;

public class d {
    private final Context context;
    private final g checker;
    private boolean fps;
    private long delay;
    private int memoryMb;

    public d(Context context, g checker) {
        this.context = context;
        this.checker = checker;
    }

    public d a(boolean showFps) {
        fps = showFps;
        return this;
    }

    public d a(long delayMs) {
        delay = delayMs;
        return this;
    }

    public d a(int memoryWarningMb) {
        memoryMb = memoryWarningMb;
        return this;
    }

    public boolean b(boolean start) {
        if (!start || !checker.a(context)) {
            return false;
        }
        f.a(context, (fps ? "FPS " : "") + "mem<" + memoryMb + "M +" + delay + "ms");
        return true;
    }
}
