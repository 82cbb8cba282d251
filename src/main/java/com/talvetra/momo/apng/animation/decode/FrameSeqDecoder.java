package com.talvetra.momo.apng.animation.decode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;

import com.talvetra.momo.apng.animation.source.ApngSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a sequence of frames on a thread of its own: each frame is drawn on one canvas-sized bitmap,
 * a copy of it is handed to the listener, and the next one follows after the frame's delay. A loop
 * count of 0 plays for ever.
 */
public abstract class FrameSeqDecoder {

    public interface Listener {
        void onStart();

        void onRender(Bitmap frame);

        void onEnd();
    }

    private static Handler workHandler;
    protected final ApngSource source;
    private final Listener listener;
    protected int width;
    protected int height;
    protected int loopCount;
    private boolean read;
    private Bitmap canvasBitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frameIndex = -1;
    private int playCount;
    private volatile boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (++frameIndex >= getFrameCount()) {
                frameIndex = 0;
                if (loopCount > 0 && ++playCount >= loopCount) {
                    stop();
                    return;
                }
            }
            long delay = renderFrame(frameIndex, canvas, paint);
            if (listener != null) {
                listener.onRender(canvasBitmap.copy(canvasBitmap.getConfig(), false));
            }
            workHandler.postDelayed(this, delay);
        }
    };

    public FrameSeqDecoder(ApngSource source, Listener listener) {
        this.source = source;
        this.listener = listener;
    }

    /** Reads the whole source once: fills width, height, loopCount and the frames. */
    protected abstract void read(InputStream in) throws IOException;

    public abstract int getFrameCount();

    /** Draws frame index on canvas and returns how long it shows, in ms. */
    protected abstract long renderFrame(int index, Canvas canvas, Paint paint);

    /** Reads the source if that hasn't been done; false when it can't be read. */
    public synchronized boolean ensureRead() {
        if (!read) {
            try (InputStream in = source.open()) {
                read(in);
                read = true;
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    public int getWidth() {
        return ensureRead() ? width : 0;
    }

    public int getHeight() {
        return ensureRead() ? height : 0;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        synchronized (FrameSeqDecoder.class) {
            if (workHandler == null) {
                HandlerThread thread = new HandlerThread("FrameSeqDecoder");
                thread.start();
                workHandler = new Handler(thread.getLooper());
            }
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ensureRead() || getFrameCount() == 0 || width <= 0 || height <= 0) {
                    running = false;
                    return;
                }
                if (canvasBitmap == null) {
                    canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(canvasBitmap);
                }
                workHandler.removeCallbacks(step);
                frameIndex = -1;
                playCount = 0;
                if (listener != null) {
                    listener.onStart();
                }
                step.run();
            }
        });
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (workHandler != null) {
            workHandler.removeCallbacks(step);
        }
        if (listener != null) {
            listener.onEnd();
        }
    }
}
