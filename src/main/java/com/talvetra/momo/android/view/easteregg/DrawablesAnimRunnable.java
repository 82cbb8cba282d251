/*
 * Runnable that calls the view's static startPendingAnim, so the pending animation can be posted
 * to run later.
 */
package com.talvetra.momo.android.view.easteregg;

public final class DrawablesAnimRunnable implements Runnable {
    public final DrawablesAnimDefaultView view;

    public DrawablesAnimRunnable(DrawablesAnimDefaultView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        DrawablesAnimDefaultView.startPendingAnim(view);
    }
}
