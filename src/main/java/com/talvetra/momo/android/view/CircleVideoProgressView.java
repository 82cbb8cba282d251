/*
 * Progress ring whose setProgress clamps to 0..max and accepts any value, including a lower one,
 * then asks for a redraw with postInvalidate, which may be called from any thread.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleVideoProgressView extends CircleProgressView
{
    public CircleVideoProgressView(Context context)
    {
        super(context);
    }

    public CircleVideoProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircleVideoProgressView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setProgress(int progress)
    {
        // With max 100, 150 becomes 100 and -5 becomes 0.
        progress = progress > getMax() ? getMax() : progress;
        progress = progress < 0 ? 0 : progress;

        this.progress = progress;
        postInvalidate();
    }
}
