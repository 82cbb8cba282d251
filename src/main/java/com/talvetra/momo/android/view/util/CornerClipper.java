package com.talvetra.momo.android.view.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.View;

/**
 * Draws a view's content cut to a path (rounded corners): by clipping the canvas, or, where a
 * canvas can't clip paths, by masking an offscreen layer with the path.
 */
public class CornerClipper {
    private Path clipPath;
    private Paint maskPaint;

    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
    }

    public void draw(Canvas canvas, ClipDrawCallback callback, boolean useLayer) {
        if (clipPath == null || clipPath.isEmpty()) {
            callback.drawContent(canvas);
            return;
        }
        if (useLayer) {
            int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
            callback.drawContent(canvas);
            if (maskPaint == null) {
                maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            canvas.drawPath(clipPath, maskPaint);
            canvas.restoreToCount(count);
        } else {
            int count = canvas.save();
            canvas.clipPath(clipPath);
            callback.drawContent(canvas);
            canvas.restoreToCount(count);
        }
    }

    /** Hardware canvases clip paths only from API 18. */
    public static boolean needsLayer(View view) {
        return view.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public interface ClipDrawCallback {
        void drawContent(Canvas canvas);
    }
}
