/*
 * Lottie view that limits how often its drawable's invalidations reach the view, capping the
 * redraw rate at an fps from the mlav_fps attribute (10 by default) or setFps. invalidateDrawable
 * drops any request arriving sooner than minFrameInterval after the last one it passed on.
 */
package com.talvetra.momo.android.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.talvetra.momo.android.R;

public class MomoLottieAnimationView extends LottieAnimationView {

    private long lastDrawTime = 0L;
    private int minFrameInterval = 100;

    public MomoLottieAnimationView(Context context) {
        this(context, null);
    }

    public MomoLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomoLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MomoLottieAnimationView);
        if (ta != null) {
            setFps(ta.getInt(R.styleable.MomoLottieAnimationView_mlav_fps, 10));
            ta.recycle();
        }
    }

    private boolean dirty = false;


    @Override
    public void playAnimation() {
        super.playAnimation();
        dirty = false;
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        long time = SystemClock.uptimeMillis();
        // With fps 10 the interval is 100 ms, so a request 60 ms after the last redraw is dropped.
        if (time - lastDrawTime >= minFrameInterval) {
            super.invalidateDrawable(dr);
            lastDrawTime = time;
        }
    }

    public void setFps(int fps) {
        if (fps > 0) {
            if (fps > 60) {
                fps = 60;
            }
            // Integer division: fps 30 gives 33 ms, and the clamp to 60 gives 16 ms; 0 or less
            // throws.
            minFrameInterval = 1000 / fps;
        } else {
            throw new IllegalStateException("fps must be more than 0");
        }
    }
}
