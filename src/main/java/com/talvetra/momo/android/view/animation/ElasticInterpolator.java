/*
 * Maps animation progress to an overshoot curve that rises linearly to 1 before splitPoint and
 * then swings around 1 in a sine wave that dies away exponentially, so the animated value
 * overshoots and settles.
 */
package com.talvetra.momo.android.view.animation;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator
{
    float amplitude = 0.3f;
    float frequency = 2;
    float damping = 5;
    float splitPoint = 0.16666f;

    public ElasticInterpolator()
    {
        super();
    }

    public ElasticInterpolator(float amplitude, float frequency, float damping, float splitPoint)
    {
        super();
        this.amplitude = amplitude;
        this.frequency = frequency;
        this.damping = damping;
        this.splitPoint = splitPoint;
    }

    protected float elasticCurve(double input)
    {
        return (float) (amplitude * Math.sin(2 * frequency * input * Math.PI) * Math.exp(-input * damping) + 1);
    }

    @Override
    public float getInterpolation(float input)
    {
        if (input < splitPoint)
        {
            return input / splitPoint;
        } else
        {
            // Rescales the remaining range to t in 0..1, and the curve is exactly 1 at both ends.
            // With the defaults, input 0.5 gives t 0.4 and a value of about 0.961.
            return elasticCurve((double) (input - splitPoint) / (1 - splitPoint));
        }
    }
}
