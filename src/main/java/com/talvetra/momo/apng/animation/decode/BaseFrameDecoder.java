package com.talvetra.momo.apng.animation.decode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Decodes one frame of type F from a reader R and draws it on the animation's canvas.
 */
public abstract class BaseFrameDecoder<R, F> {
    protected final R stream;

    public BaseFrameDecoder(R stream) {
        this.stream = stream;
    }

    /** Draws frame on lastCanvas and returns the decoded bitmap, which may reuse reusedBitmap. */
    public abstract Bitmap drawFrame(Canvas lastCanvas, Paint renderPaint, int sample, Bitmap reusedBitmap, F frame);

    public abstract void release();
}
