/*
 * Draws a two-layer scrolling panorama on a SurfaceView: a sky bitmap stretched to the view's
 * height, with a composed city strip in front of it, and the sky moving at a quarter of the city's
 * speed. When the surface is created, startLoading hands work to TaskExecutor; loadBitmaps decodes
 * and composes the images, then loops drawing one frame per pass while running is set and
 * destroyed is not. The loop waits on a Condition of a shared ReentrantLock, and resume, release
 * and surfaceDestroyed take the same lock to signal it awake. StatusListener hears when loading
 * begins and whether it succeeded.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.R;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Description 罗马动画
 */
public class RomaAnimarionView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Static, so the shuffle in loadBitmaps reorders it for every instance and the order carries
     * over to later loads.
     */
    private static final int[] cityImageIds = new int[]{R.drawable.bg_roma_flowcity_1, R.drawable.bg_roma_flowcity_2};

    /**
     * Horizontal gap in pixels placed after each city image in the composed strip, the last one
     * included, so the gap also appears where the strip wraps around.
     */
    private static final int IMAGE_SPACE = 200;

    private Paint paint;

    /**
     * Guards the render loop's waits; the Condition made from it is signalled to cut a wait short.
     */
    private Lock lock = null;
    private Condition condition = null;
    private boolean ready;
    private boolean running;
    private boolean destroyed;
    /**
     * True while the panorama should move; when false the loop still redraws, but only every ten
     * seconds and without moving the offset.
     */
    private boolean scrolling;

    /**
     * City scroll position in pixels, grown by 8 per drawn frame while scrolling; each draw method
     * reduces it modulo its own bitmap width.
     */
    private int offset;
    private SurfaceHolder surfaceHolder = null;
    private Bitmap skyBitmap;
    private Bitmap cityBitmap;

    private StatusListener statusListener;

    public RomaAnimarionView(Context context) {
        super(context);
        init();
    }

    public RomaAnimarionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RomaAnimarionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Copies a view-wide window of the sky at one bitmap pixel per view pixel horizontally,
     * stretching it only vertically; when the window runs past the bitmap's right edge it is split
     * and the rest is taken from the bitmap's start, so the sky tiles seamlessly.
     */
    private void drawSky(Canvas canvas) {

        // Quarter speed makes the sky lag behind the city as a parallax layer.
        int skyOffset = offset / 4;

        if (skyOffset >= skyBitmap.getWidth()) {
            skyOffset = skyOffset % skyBitmap.getWidth();
        }

        int right = skyOffset + getMeasuredWidth();

        if (right <= skyBitmap.getWidth()) {
            Rect src = new Rect(skyOffset, 0, right, skyBitmap.getHeight());
            Rect dst = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawBitmap(skyBitmap, src, dst, paint);
        } else {
            // Example: sky 1000 wide, view 400 wide and offset 3600 give skyOffset 900 and right
            // 1300, so more is 300; columns 900..1000 fill view 0..100 and columns 0..300 fill
            // view 100..400.
            int more = right - skyBitmap.getWidth();
            Rect src = new Rect(skyOffset, 0, skyBitmap.getWidth(), skyBitmap.getHeight());
            Rect dst = new Rect(0, 0, getMeasuredWidth() - more, getMeasuredHeight());
            canvas.drawBitmap(skyBitmap, src, dst, paint);
            src = new Rect(0, 0, more, skyBitmap.getHeight());
            dst = new Rect(getMeasuredWidth() - more, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawBitmap(skyBitmap, src, dst, paint);
        }
    }

    private void drawCity(Canvas canvas) {
        int cityOffset = offset;
        if (cityOffset >= cityBitmap.getWidth()) {
            cityOffset = cityOffset % cityBitmap.getWidth();
        }

        int right = cityOffset + getMeasuredWidth();

        // Scales the city by the same vertical factor that stretches the sky, so the layers keep
        // their proportions; sky 500 high, view 1000 high and city 200 high give a drawn height of
        // 400, anchored at the top.
        int height = Math.round(cityBitmap.getHeight() * ((getMeasuredHeight() * 1f) / skyBitmap.getHeight()));

        if (right <= cityBitmap.getWidth()) {
            Rect src = new Rect(cityOffset, 0, right, cityBitmap.getHeight());
            Rect dst = new Rect(0, 0, getMeasuredWidth(), height);
            canvas.drawBitmap(cityBitmap, src, dst, paint);
        } else {
            int more = right - cityBitmap.getWidth();
            Rect src = new Rect(cityOffset, 0, cityBitmap.getWidth(), cityBitmap.getHeight());
            Rect dst = new Rect(0, 0, getMeasuredWidth() - more, height);
            canvas.drawBitmap(cityBitmap, src, dst, paint);
            src = new Rect(0, 0, more, cityBitmap.getHeight());
            dst = new Rect(getMeasuredWidth() - more, 0, getMeasuredWidth(), height);
            canvas.drawBitmap(cityBitmap, src, dst, paint);
        }
    }

    private void init() {
        paint = new Paint();
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        getHolder().addCallback(this);
        lock = new ReentrantLock();
        condition = lock.newCondition();
    }


    /**
     * Returns true only when a canvas was obtained and both layers drew without an exception;
     * advanceOffset moves the scroll only after a true result.
     */
    private boolean drawFrame() {
        // Read once into a local because surfaceDestroyed may set the field to null meanwhile.
        SurfaceHolder holder = surfaceHolder;
        if (holder == null) {
            Log4Android.getInstance().logMessage("this.surfaceHolder == null");
            return false;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            try {
                drawSky(canvas);
                drawCity(canvas);
            } catch (Exception e) {
                Log4Android.getInstance().logThrowable(e);
                return false;
            } finally {
                // Posted in finally so the locked canvas is released even when drawing throws.
                holder.unlockCanvasAndPost(canvas);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the whole life of the animation: reports onPrepare, decodes the sky, composes the city
     * strip, reports onLoadResult(true), then stays in the render loop. Any Exception or
     * OutOfMemoryError along the way reports onLoadResult(false) instead.
     */
    void loadBitmaps() {

        if (statusListener != null) {
            statusListener.onPrepare();
        }

        try {
            skyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_roma_sky);

            Random random = new Random();
            // With two ids the loop runs once, for i 0: j is 0 or 1 at random and 1 swaps the
            // pair, so either image may come first.
            for (int i = 0; i < cityImageIds.length / 2; i++) {
                int j = random.nextInt(cityImageIds.length);
                if (j != i) {
                    int id = cityImageIds[j];
                    cityImageIds[j] = cityImageIds[i];
                    cityImageIds[i] = id;
                }
            }
            int w = 0;
            int h = 0;

            Bitmap[] bitmaps = new Bitmap[cityImageIds.length];

            for (int i = 0; i < cityImageIds.length; i++) {
                int id = cityImageIds[i];
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
                bitmaps[i] = bitmap;

                // Width counts each image plus the gap after it; height is the tallest image, so
                // shorter images leave empty space below them.
                w += bitmap.getWidth() + IMAGE_SPACE;

                if (bitmap.getHeight() > h) {
                    h = bitmap.getHeight();
                }
            }

            // ARGB_4444 has an alpha channel, so gaps and the space under shorter images stay
            // transparent, at two bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

            Paint paint = new Paint();

            Canvas canvas = new Canvas(bitmap);

            int _w = 0;

            for (Bitmap bitmapItem : bitmaps) {
                canvas.drawBitmap(bitmapItem, _w, 0, paint);
                _w += bitmapItem.getWidth() + IMAGE_SPACE;
                // Each source is recycled once copied, leaving only the composite in memory.
                bitmapItem.recycle();
            }

            this.cityBitmap = bitmap;

            ready = cityBitmap != null && skyBitmap != null;
            if (statusListener != null) {
                statusListener.onLoadResult(true);
            }

            // Frame interval in milliseconds, shorter on more cores but never below 20: one core
            // gives 80, two give 40, four or more give 20.
            int period = Math.max(80 / Runtime.getRuntime().availableProcessors(), 20);
            // Each pass draws one frame, then waits; a signal from resume, release or
            // surfaceDestroyed ends the wait early so the flags are checked again.
            while (running && !destroyed) {
                lock.lock();
                try {
                    advanceOffset();
                    if (scrolling) {
                        condition.await(period, TimeUnit.MILLISECONDS);
                    } else {
                        condition.await(5 * 2000, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException ex) {
                    // Restores the thread's interrupt flag, which the throwing await cleared.
                    Thread.currentThread().interrupt();
                    MDLog.printErrStackTrace("momo", ex);
                } finally {
                    lock.unlock();
                }
            }
        } catch (OutOfMemoryError e) {
            Log4Android.getInstance().logThrowable(e);
            if (statusListener != null) {
                statusListener.onLoadResult(false);
            }
        } catch (Exception e) {
            Log4Android.getInstance().logThrowable(e);
            if (statusListener != null) {
                statusListener.onLoadResult(false);
            }
        }
    }

    /**
     * Queues a RomaAnimarionViewRunnable built around this view on TaskExecutor; surfaceCreated
     * calls this each time a surface appears.
     */
    void startLoading() {
        TaskExecutor.execute(3, new RomaAnimarionViewRunnable(this));
    }


    /**
     * Sets scrolling under the lock and signals, so a loop in its ten-second idle wait starts
     * moving at once.
     */
    public void resume() {
        if (!scrolling) {
            lock.lock();
            scrolling = true;
            condition.signal();
            lock.unlock();
        }
    }

    /**
     * No signal is needed: the loop sees the flag after its current short wait and drops to the
     * idle wait.
     */
    public void pause() {
        scrolling = false;
    }

    /**
     * Flags are set before the signal so the woken loop exits on its next check; the bitmaps are
     * then recycled and nulled, and surface callbacks are removed so no new load starts.
     */
    public void release() {
        destroyed = true;
        ready = false;
        running = false;
        lock.lock();
        condition.signal();
        lock.unlock();
        if (skyBitmap != null) {
            skyBitmap.recycle();
        }
        if (cityBitmap != null) {
            cityBitmap.recycle();
        }
        skyBitmap = null;
        cityBitmap = null;
        getHolder().removeCallback(this);
    }


    void advanceOffset() {
        if (drawFrame()) {
            if (scrolling) {
                offset += 8;
            }
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface StatusListener {
        void onPrepare();

        void onLoadResult(boolean ready);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the latest holder for drawFrame; each frame reads the measured size, so a size
        // change needs nothing else.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Both flags are reset so a surface recreated after surfaceDestroyed starts a fresh load
        // and loop.
        running = true;
        destroyed = false;
        startLoading();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With no holder drawFrame returns false, so a pass made before the loop exits draws
        // nothing and leaves the offset unchanged.
        surfaceHolder = null;
        // Ends the loop, waking it from its current wait.
        destroyed = true;
        lock.lock();
        try {
            condition.signal();
        } finally {
            lock.unlock();
        }
    }
}
