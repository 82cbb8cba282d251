/*
 * Static drawing helpers: one draws a rounded rectangle and builds the shape by hand before API
 * 21, the other tells whether canvas clipping should be used.
 */
package com.talvetra.momo.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

public class DrawUtils {

    public static void drawRoundedRect(Canvas canvas, Paint paint, RectF rect, float rx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(rect, rx, rx, paint);
        } else {
            // Traces the outline clockwise on screen, starting just after the top-left corner.
            // Each corner is a quadratic curve with the corner itself as control point, and the
            // path ends at its start.
            Path p = new Path();
            p.moveTo(rect.left + rx, rect.top);
            p.lineTo(rect.right - rx, rect.top);
            p.quadTo(rect.right, rect.top, rect.right, rect.top + rx);
            p.lineTo(rect.right, rect.bottom - rx);
            p.quadTo(rect.right, rect.bottom, rect.right - rx, rect.bottom);
            p.lineTo(rect.left + rx, rect.bottom);
            p.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - rx);
            p.lineTo(rect.left, rect.top + rx);
            p.quadTo(rect.left, rect.top, rect.left + rx, rect.top);
            canvas.drawPath(p, paint);
        }
    }


    /**
     * Returns false only for a hardware-accelerated canvas below API 18; a software canvas always
     * may clip.
     */
    public static boolean canClip(Canvas canvas) {
        boolean ar = canvas.isHardwareAccelerated();
        boolean jbmr2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
        return !ar || jbmr2;
    }
}
