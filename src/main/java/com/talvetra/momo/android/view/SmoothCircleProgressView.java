/*
 * Smooths a CircleProgressView by letting progress only move forward and by freezing the shown
 * value once a jump looks too large. setProgress ignores any value not above displayProgress. Once
 * init or setProgress sets holdProgress, displayProgress stops advancing. Values of 95 or more
 * still reach the parent directly.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 平滑显示进度，在进度跳变过大时停止更新显示的进度
 */
public class SmoothCircleProgressView extends CircleProgressView {
    private volatile boolean animating = false;
    private volatile double  displayProgress;
    private volatile boolean holdProgress = false;
    private long lastProgressTime;

    public SmoothCircleProgressView(Context context) {
        super(context);
    }

    public SmoothCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void init() {
        synchronized (this) {
            // Example: a shown progress of 80 is 20 short of 100, which is more than 15, so the
            // shown value is held.
            if (100 - displayProgress > 15) {
                holdProgress = true;
            }
        }
    }

    @Override
    public void setProgress(int progress) {
        if (progress > displayProgress) {
            // Reaching 100 holds the shown value if the jump is over 15 points, or if it arrives
            // within 100 ms of the previous update.
            if (progress == 100 && progress - displayProgress > 15) {
                holdProgress = true;
            }
            if (progress == 100 && System.currentTimeMillis() - lastProgressTime < 100) {
                holdProgress = true;
            }
            lastProgressTime = System.currentTimeMillis();
            if (!holdProgress) {
                displayProgress = progress;
            }
            // Example: held at 40, setProgress(60) still draws 40, while setProgress(96) draws 96.
            if (progress >= 95) {
                super.setProgress(progress);
            } else {
                super.setProgress((int) displayProgress);
            }
        }
    }
}
