/*
 * Draws frames for a translucent SurfaceView on its own HandlerThread, which the constructor
 * starts. When that thread's looper is ready it creates a DrawHandler bound to it. requestDraw
 * then posts message 1, which the handler turns into drawOnSurface: lock the holder's canvas,
 * optionally clear it, and call the subclass's drawFrame. Surface callbacks restart the thread
 * when needed and drop queued draws when the surface goes away. release, triggered by window
 * detach, quits the thread and marks the view released so no later request, draw or restart takes
 * effect.
 */
package com.talvetra.momo.android.view.surfaceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.task.MainThreadExecutor;

@Deprecated
public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Assigned on the draw thread in onLooperPrepared, so it is null for a short time after
     * construction, and requestDraw returns false until then.
     */
    protected Handler drawHandler;
    protected DrawThread drawThread;
    private String threadName;
    /**
     * Set only by release and never reset in this class, so a released view stays unable to draw.
     */
    private boolean released = false;

    public BaseSurfaceView(Context context) {
        this(context, null);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThread();
    }

    private void setVisibilityDirect(int visibility) {
        super.setVisibility(visibility);
    }

    private void initThread() {
        threadName = this.getClass().getSimpleName() + "_SurfaceViewDrawThread";
        drawThread = new DrawThread(threadName);
        drawThread.start();
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Does nothing once released; a null thread is replaced by a new one under the same name
     * before starting.
     */
    private void ensureThreadAlive() {
        if (released) return;
        if (drawThread == null) {
            drawThread = new DrawThread(threadName);
        }
        if (!drawThread.isAlive()) {
            drawThread.start();
        }
    }

    /**
     * Posted visibility changes and queued draws are dropped before the looper quits. Then the
     * fields are cleared and released is set, so requestDraw, drawOnSurface and ensureThreadAlive
     * all do nothing afterwards.
     */
    protected void release() {
        Log4Android.getInstance().debug("xfy release");
        MainThreadExecutor.cancelAllRunnables(getMainTag());
        cancelPendingDraws();
        if (drawThread != null) {
            drawThread.quit();
        }
        drawHandler = null;
        drawThread = null;
        released = true;
    }

    protected abstract void drawFrame(Canvas canvas);

    /**
     * Runs on the draw thread through DrawHandler.
     */
    protected void drawOnSurface(SurfaceHolder holder) {
        if (holder == null) {
            Log4Android.getInstance().debug("xfy in method draw, holder is null, visibility : " + (getVisibility() == View.VISIBLE));
            return;
        }
        if (released) {
            Log4Android.getInstance().debug("xfy in method draw, released");
            return;
        }
        try {
            // A null dirty rect locks the whole surface; subclasses can narrow it through
            // getDirtyRect.
            Canvas canvas = holder.lockCanvas(getDirtyRect());
            if (canvas != null) {
                // The surface is translucent, so clearing with CLEAR mode removes the previous
                // frame's pixels before drawFrame paints.
                if (isClearEnabled()) {
                    clearCanvas(canvas);
                }
                drawFrame(canvas);
                holder.unlockCanvasAndPost(canvas);
            } else {
                Log4Android.getInstance().debug("xfy in method draw, canvas is null");
            }
        } catch (Exception e) {
            // Exceptions from locking or drawing are logged and swallowed, so the draw thread
            // keeps serving later messages.
            MDLog.printErrStackTrace("momo", e);
        }
    }

    /**
     * Called on the draw thread, so the no-argument Handler constructor binds the handler to that
     * thread's looper. Subclasses can return their own DrawHandler subclass.
     */
    protected DrawHandler createDrawHandler() {
        return new DrawHandler();
    }

    protected void clearCanvas(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Each successful call queues one message 1, so repeated calls draw repeated frames.
     */
    public boolean requestDraw() {
        if (drawHandler == null || released) return false;
        return drawHandler.sendEmptyMessage(1);
    }

    public void cancelPendingDraws() {
        if (drawHandler != null) {
            drawHandler.removeCallbacksAndMessages(null);
        }
    }

    protected boolean isClearEnabled() {
        return true;
    }

    @Nullable
    protected Rect getDirtyRect() {
        return null;
    }

    @Nullable
    protected Looper getLooper() {
        ensureThreadAlive();
        // HandlerThread.getLooper waits until the looper is prepared; after release this returns
        // null.
        return drawThread != null && drawThread.isAlive() ? drawThread.getLooper() : null;
    }

    /**
     * The same tag is used for posts from setVisibility and for the cancel call in release.
     */
    protected Object getMainTag() {
        return hashCode();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void setVisibility(int visibility) {
        // Off the main thread the change is posted under getMainTag so release can cancel it; on
        // the main thread it applies at once.
        Runnable runnable = () -> setVisibilityDirect(visibility);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.post(getMainTag(), runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log4Android.getInstance().debug("xfy surfaceChanged " + holder + " " + format + " " + width + " " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log4Android.getInstance().debug("xfy surfaceCreated, thread isAlive " + (drawThread != null ? drawThread.isAlive() : "false") + " holder " + holder + " released " + released);
        ensureThreadAlive();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log4Android.getInstance().debug("xfy surfaceDestroyed " + holder);
        // Only draw messages are removed. The thread keeps running, so drawing can resume when a
        // new surface is created.
        if (drawHandler != null) {
            drawHandler.removeMessages(1);
        }
    }

    class DrawThread extends HandlerThread {

        public DrawThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            drawHandler = createDrawHandler();
        }

        @Override
        public void run() {
            Log4Android.getInstance().debug("xfy draw thread start.");
            // Loops over messages until quit is called from release.
            super.run();
            Log4Android.getInstance().debug("xfy draw thread stop.");
        }
    }

    public class DrawHandler extends Handler {

        protected DrawHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // message 1 requests a frame to be drawn
            if (msg.what == 1) {
                drawOnSurface(getHolder());
            }
        }
    }
}
