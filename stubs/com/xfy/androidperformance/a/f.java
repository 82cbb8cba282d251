/*
 * Stand-in for the performance monitor's overlay window (outside SDK): a(...) adds one text view
 * over the apps, c() removes it.
 */
package com.xfy.androidperformance.a;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.widget.TextView;

public final class f {
    private static TextView overlay;

    private f() {
    }

    public static synchronized void a(Context context, String text) {
        if (overlay != null) {
            return;
        }
        overlay = new TextView(context);
        overlay.setText(text);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(overlay, params);
    }

    public static synchronized void c() {
        if (overlay != null) {
            ((WindowManager) overlay.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
            overlay = null;
        }
    }
}
