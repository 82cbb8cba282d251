/*
 * Computes scroll positions over time. startScroll records the start point, delta and duration.
 * Each computeScrollOffset call reads the animation clock and sets currX and currY. In mode 0,
 * progress is shaped by the given interpolator or, when there is none, by the viscous-fluid curve.
 * Mode 1 reads the precomputed spline table and clamps the result to the min and max bounds. A
 * static initialiser fills the table and normalises the viscous curve once per class. Callers poll
 * computeScrollOffset each frame until it returns false; abortAnimation jumps straight to the end.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

@Deprecated
public class FlingScroller
{
    private boolean finished;
    private Interpolator interpolator;
    private int startX;
    private int startY;
    private int currX;
    private int currY;
    private int finalX;
    private int finalY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private float deltaX;
    private float deltaY;
    private final float pixelsPerInch;
    private static float viscousFluidScale = 8;
    private static float viscousFluidNormalize;
    private static float decelerationFactor = (float) (Math.log(0.75) / Math.log(0.9));
    private static float flingDuration = 800;
    private static float viscousFluidRatio = 0.4f;
    private static float viscousFluidComplement = 1 - viscousFluidRatio;
    private static final float[] splinePositions;
    private float currVelocity;
    private int duration;
    private long startTime;
    private float durationReciprocal;
    private int mode;
    private boolean flywheel;

    static
    {
        // lower is not reset per index, because the target pos only grows, so the previous answer
        // is a valid lower bound.
        float lower = 0.0f;
        splinePositions = new float[101];
        for (int i = 0; i <= 100; i++)
        {
            float pos = i / 100.0f;
            float upper = 1.0f;

            // 二分查找贝塞尔曲线上对应时间点的参数
            while (true)
            {
                // Bisection on the curve parameter: the cubic's value guessPos is compared with
                // pos until they are within 1e-5, then the matching value of a second cubic is
                // stored.
                float guess = ( upper - lower ) / 2.0f + lower;
                float coef = 1.0f - guess;
                float tension = 3 * guess * coef;
                float guessPos = tension * ( coef * viscousFluidRatio + guess * viscousFluidComplement );
                guessPos += guess * guess * guess;

                if (Math.abs(guessPos - pos) < 1e-5)
                {
                    splinePositions[i] = tension + guess * guess * guess;
                    break;
                }
                else if (guessPos > pos)
                {
                    upper = guess;
                }
                else
                {
                    lower = guess;
                }
            }
        }
        // The last entry is forced to exactly 1 so a full-length fling ends on its final position.
        splinePositions[100] = 1.0f;
        // Normalisation is set to 1 first so viscousFluid(1) returns its raw value; its reciprocal
        // then makes viscousFluid(1) equal 1.
        viscousFluidNormalize = 1.0f;
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }
    public FlingScroller(Context context, Interpolator interpolator) {
        // flywheel defaults to true when the app targets SDK 11 or later.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= 11);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.finished = true;
        this.interpolator = interpolator;
        // The pixels-per-inch value scales with display density and feeds computeDeceleration.
        this.pixelsPerInch = 160.0f * context.getResources().getDisplayMetrics().density;
        this.currVelocity = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }
    static float viscousFluid ( float x )
    {
        float expo = x * viscousFluidScale;
        // Below 1 on the scaled axis the curve is 1 - exp(-x) subtracted from x; above it, a
        // second exponential continues from the constant start value up toward 1.
        if (expo < 1.0f)
        {
            expo -= 1.0f - (float) Math.exp(-expo);
        }
        else
        {
            float start = 0.36787945f;
            expo = 1.0f - (float) Math.exp(1.0f - expo);
            expo = start + expo * (1.0f - start);
        }
        expo *= viscousFluidNormalize;
        return expo;
    }


 private float computeDeceleration(float friction) {
        return (float) (386.0878f * this.pixelsPerInch * friction);
    }
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Uses a default duration of 250 ms.
        startScroll(startX, startY, dx, dy, 250);
    }
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        // Precomputed so each frame multiplies rather than divides. With a duration of 0, the
        // first computeScrollOffset skips the timed branch and snaps to the final position.
        this.durationReciprocal = 1.0f / ((float) this.duration);
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }


     /**
      * Returns false only if the scroll had already finished before this call; the call that
      * reaches the end still returns true.
      */
     public boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        }
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
        if (timePassed < this.duration) {
            float distanceCoef;
            switch (this.mode) {
                case 0:
                    // Example with a duration of 250 ms and 125 ms passed: sc is 0.5, and the
                    // coefficient scales deltaX and deltaY from the start point.
                    float sc = ((float) timePassed) * this.durationReciprocal;
                    if (this.interpolator == null) {
                        distanceCoef = viscousFluid(sc);
                    } else {
                        distanceCoef = this.interpolator.getInterpolation(sc);
                    }
                    this.currX = this.startX + Math.round(this.deltaX * distanceCoef);
                    this.currY = this.startY + Math.round(this.deltaY * distanceCoef);
                    break;
                case 1:
                    // timePassed < duration keeps intPos below 1, so index is at most 99 and index
                    // + 1 stays inside the 101-entry table.
                    float intPos = ((float) timePassed) / ((float) this.duration);
                    int index = (int) (100.0f * intPos);
                    distanceCoef = ((float) index) / 100.0f;
                    float nextPos = ((float) ( index + 1 )) / 100.0f;
                    float velocityCoef = splinePositions[index];
                    // Linear interpolation between neighbouring table entries: intPos 0.234 uses
                    // entries 23 and 24 with a fraction of 0.4.
                    velocityCoef += (( intPos - distanceCoef ) / ( nextPos - distanceCoef )) * ( splinePositions[index + 1] - velocityCoef );
                    this.currX = this.startX + Math.round(((float) (this.finalX - this.startX)) * velocityCoef);
                    this.currX = Math.min(this.currX, this.maxX);
                    this.currX = Math.max(this.currX, this.minX);
                    this.currY = this.startY + Math.round(velocityCoef * ((float) (this.finalY - this.startY)));
                    this.currY = Math.min(this.currY, this.maxY);
                    this.currY = Math.max(this.currY, this.minY);
                    if (this.currX == this.finalX && this.currY == this.finalY) {
                        this.finished = true;
                    }
                    break;
            }
        } else {
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
        }
        return true;
    }

    /**
     * Jumps to the final position and marks the scroll finished without waiting for the clock.
     */
    public void abortAnimation() {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }
}
