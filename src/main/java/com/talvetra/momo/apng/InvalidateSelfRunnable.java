/*
 * Runnable whose run calls invalidateSelf on the ApngBaseDrawable it was given, so a redraw can be
 * queued like any other task.
 */
package com.talvetra.momo.apng;

import android.graphics.drawable.Drawable;

public final class InvalidateSelfRunnable implements Runnable {
    public final ApngBaseDrawable drawable;

    public InvalidateSelfRunnable(ApngBaseDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        ((Drawable) drawable).invalidateSelf();
    }
}
