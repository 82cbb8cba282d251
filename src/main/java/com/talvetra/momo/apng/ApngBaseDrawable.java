package com.talvetra.momo.apng;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.talvetra.momo.apng.animation.decode.FrameSeqDecoder;
import com.talvetra.momo.apng.animation.source.ApngSource;

/**
 * A drawable that shows the frames its decoder renders: each rendered frame invalidates the
 * drawable on the main thread, and draw() paints the latest frame into the bounds.
 */
public abstract class ApngBaseDrawable extends Drawable implements Animatable, FrameSeqDecoder.Listener {
    protected final FrameSeqDecoder frameSeqDecoder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Runnable invalidateRunnable = new InvalidateSelfRunnable(this);
    private volatile Bitmap frame;

    public ApngBaseDrawable(ApngSource source) {
        frameSeqDecoder = createDecoder(source, this);
    }

    protected abstract FrameSeqDecoder createDecoder(ApngSource s, FrameSeqDecoder.Listener callback);

    @Override
    public void start() {
        frameSeqDecoder.start();
    }

    @Override
    public void stop() {
        frameSeqDecoder.stop();
    }

    @Override
    public boolean isRunning() {
        return frameSeqDecoder.isRunning();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRender(Bitmap bitmap) {
        frame = bitmap;
        uiHandler.post(invalidateRunnable);
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = frame;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frameSeqDecoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameSeqDecoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
