/*
 * Starts and stops the com.xfy.androidperformance tool and keeps the boolean returned by the start
 * call for isEnabled.
 */
package com.talvetra.momo;

import android.content.Context;

import com.talvetra.mmutil.app.AppContext;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.util.permission.OverlayPermissionHelper;
import com.xfy.androidperformance.g;

public class PerformanceMonitor {
    private static boolean enabled = false;

    /**
     * Passed in at start: returns true when overlay permission is granted, otherwise shows a toast
     * asking for it and returns false.
     */
    private static g overlayPermissionChecker = new g() {
        @Override
        public boolean a(Context context) {
            // 判断是否有悬浮窗权限
            boolean hasPermission = OverlayPermissionHelper.getInstance().hasPermission(context);
            if (hasPermission) {
                return true;
            }
            Toaster.show("请打开悬浮窗权限！");
            return false;
        }
    };

    public static void start() {
        enabled = new com.xfy.androidperformance.d(AppContext.getContext(), overlayPermissionChecker)
                .a(true)
                .a(0L)
                .a(128)
                .b(true);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The flag is cleared whatever the stop call does.
     */
    public static void stop() {
        com.xfy.androidperformance.a.f.c();
        enabled = false;
    }
}
