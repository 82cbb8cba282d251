/*
 * Scales its three parameters before passing them on: amplitude is multiplied by 0.02962,
 * frequency and damping are divided by 20, and the split point is fixed.
 */
package com.talvetra.momo.android.view.animation;

public class SoftElasticInterpolator extends ElasticInterpolator
{

    public SoftElasticInterpolator()
    {
        super();
    }

    public SoftElasticInterpolator(float amplitude, float frequency, float damping)
    {
        super(0.02962f * amplitude, frequency / 20f, damping / 20f, 0.16666f);
    }
}
