package com.talvetra.momo.android.view;

import android.view.animation.Interpolator;

/**
 * A damped spring: rises from 0 to 1 and overshoots in swings that die out. f(t) = 1 - amplitude *
 * e^(damping * t) * cos(2 pi t / period), so a period of 0.5 gives two swings over the run.
 */
public class CurveInterpolator implements Interpolator {
    private final double amplitude;
    private final double period;
    private final float damping;

    public CurveInterpolator(double amplitude, double period, float damping) {
        this.amplitude = amplitude;
        this.period = period;
        this.damping = damping;
    }

    @Override
    public float getInterpolation(float t) {
        return (float) (1 - amplitude * Math.exp(damping * t) * Math.cos(2 * Math.PI * t / period));
    }
}
