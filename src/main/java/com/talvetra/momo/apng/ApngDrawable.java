/*
 * Draws an animated PNG whose decoded frames and durations come from an AbstractApngLoader, which
 * drawables built through the constant state share. When animating, the constructors register for
 * the loader's onFrame signal, which posts start to the main thread once frames exist. start marks
 * the drawable running and calls run, which schedules itself through the drawable callback after
 * each frame's delay and invalidates. draw then picks the frame, holds it until its duration has
 * elapsed, and counts loops. stop, recycle and a null callback in setDrawableCallback tear this
 * down, and FrameHandler retries ticks while no callback is attached.
 */
package com.talvetra.momo.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.config.AppConfig;
import com.talvetra.momo.apng.cache.AbstractApngLoader;
import com.talvetra.momo.apng.cache.ApngAnimationListener;
import com.talvetra.momo.apng.cache.ApngLoaderManager;

import java.lang.ref.WeakReference;

/**
 * APNG drawable whose frames come from a shared loader.
 */
public class ApngDrawable extends Drawable implements Animatable, AbstractApngLoader.OnFrameListener, Runnable {

    /**
     * When true, stop leaves currentFrame where it was instead of rewinding to frame 0 and
     * redrawing.
     */
    private boolean oneShot;
    protected AbstractApngLoader cache;

    private Paint paint;

    private boolean running = false;
    private boolean started = false;
    private boolean doAnim = true;
    /**
     * Index of the frame the next draw shows; -1 and 0 both draw the loader's base frame, and draw
     * wraps it to 0 once it reaches the frame count.
     */
    private int currentFrame = -1;
    private int playedLoops = 0;
    private int frameDuration = 0;
    /**
     * Uptime in ms of the last frame advance; 0 means no animated draw has happened yet.
     */
    private long lastFrameTime = 0;
    private FrameHandler frameHandler;
    private ApngConstantState constantState;

    private ApngAnimationListener listener;
    /**
     * Consecutive FrameHandler ticks that found no callback; reset to 0 by the first tick that
     * finds one.
     */
    private int retryCount = 0;
    /**
     * Set by recycle or a null callback; while true, FrameHandler drops messages and stop skips
     * the rewind.
     */
    private boolean recycled = false;

    /**
     * Used only when loopLimited is true: draw stops after this many loops, and 0 or less means no
     * limit.
     */
    private int loopLimit;
    /**
     * When false, draw stops the animation after its first full pass, whatever loopLimit holds.
     */
    private boolean loopLimited = true;


    /**
     * Starts at once if the loader already has frames; otherwise the listener registration lets
     * onFrame start it later. Without animation no handler is created and draw shows only the base
     * frame.
     */
    public ApngDrawable(AbstractApngLoader cache, boolean doAnimation, boolean loopLimited) {
        this.loopLimited = loopLimited;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.doAnim = doAnimation;
        this.cache = cache;
        if (this.doAnim) {
            this.cache.addListener(this);
            this.frameHandler = new FrameHandler(this);
            if (this.cache.isLoaded()) {
                this.start();
            }
        }
    }

    /**
     * Leaves loopLimited at its default of true, so loops are limited only when setLoopLimit gives
     * a positive count.
     */
    public ApngDrawable(Context context, int resId, boolean doAnimation) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.doAnim = doAnimation;
        this.loadFromResource(context, resId);
        if (this.doAnim) {
            this.frameHandler = new FrameHandler(this);
            if (this.cache.isLoaded()) {
                this.start();
            }
        }
    }

    public ApngDrawable(String filePath, boolean doAnimation) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.doAnim = doAnimation;
        this.cache = ApngLoaderManager.getInstance().getFileLoader(filePath, doAnimation);
        if (this.doAnim) {
            this.cache.addListener(this);
            this.frameHandler = new FrameHandler(this);
            if (this.cache.isLoaded()) {
                this.start();
            }
        }
    }

    /**
     * Used by ApngConstantState.newDrawable; the new drawable shares the loader but has its own
     * frame position, loop count and handler.
     */
    private ApngDrawable(ApngConstantState s) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.doAnim = s.doAnim;
        this.oneShot = s.oneShot;
        this.cache = s.cache;
        if (this.doAnim) {
            this.cache.addListener(this);
            this.frameHandler = new FrameHandler(this);
            if (this.cache.isLoaded()) {
                this.start();
            }
        }
    }

    private void loadFromResource(Context context, int resId) {
        this.cache = ApngLoaderManager.getInstance().getResourceLoader(context, resId, this.doAnim);
        if (this.doAnim) {
            this.cache.addListener(this);
        }
    }

    /**
     * When right and bottom are both 0, the intrinsic size is used, so a drawable never given
     * bounds still draws at its natural size.
     */
    private void drawFrameBounds(Bitmap bmp, Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.right == 0 && bounds.bottom == 0) {
            bounds.right = this.getIntrinsicWidth();
            bounds.bottom = this.getIntrinsicHeight();
        }
        canvas.drawBitmap(bmp, null, bounds, paint);
    }

    private boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Returns false when frame index isn't ready, after drawing frame index - 1 if that one is
     * valid so the canvas isn't left empty; draw then keeps currentFrame and asks for the same
     * index on the next draw.
     */
    private boolean drawFrameAt(Canvas canvas, int index) {
        Bitmap bitmap = this.cache.getFrame(index);
        if (isValidBitmap(bitmap)) {
            canvas.drawBitmap(bitmap, null, getBounds(), this.paint);
            return true;
        }
        bitmap = this.cache.getFrame(index - 1);
        if (isValidBitmap(bitmap)) {
            canvas.drawBitmap(bitmap, null, getBounds(), this.paint);
        }
        return false;
    }

    /**
     * Holds the current frame when a draw comes early: if less than frameDuration - 10 ms has
     * passed since the last advance, currentFrame is stepped back so draw repeats the frame
     * already shown. With lastFrameTime 1000 and frameDuration 100, a draw at 1050 holds (1090 >
     * 1050), and a draw at 1095 advances and sets lastFrameTime to 1095.
     */
    private void updateFrameTime() {
        if (this.lastFrameTime == 0) {
            this.lastFrameTime = SystemClock.uptimeMillis();
        } else {
            long nextDue = this.lastFrameTime + this.frameDuration;
            long now = SystemClock.uptimeMillis();
            if (nextDue - 10 <= now) {
                this.lastFrameTime = now;
            } else {
                --this.currentFrame;
            }
        }
    }

    /**
     * Unregisters first so later loader signals don't trigger another start, and posts start so it
     * runs on the main looper.
     */
    @Override
    public void onFrame() {
        if (this.cache != null) {
            this.cache.removeListener(this);
        }
        if (this.frameHandler != null) {
            this.frameHandler.post(new Runnable() {
                public void run() {
                    ApngDrawable.this.start();
                }
            });
        }
    }

    public void setLoopLimit(int limit) {
        this.loopLimit = limit;
    }

    /**
     * A null callback detaches the drawable: it is marked recycled, pending ticks are dropped and
     * it leaves the loader's listeners, but unlike recycle the loader is not released. Passing the
     * callback already set changes nothing; a new one resumes animation, calling start if the
     * drawable isn't started.
     */
    public void setDrawableCallback(Callback callback) {
        Callback old = getCallback();
        if (callback == null) {
            recycled = true;
            setCallback(null);
            if (this.frameHandler != null) {
                this.frameHandler.removeMessages(1);
            }
            this.cache.removeListener(this);
            return;
        } else {
            recycled = false;
            if (old != null && old == callback) {
                // 不处理
            } else {
                setCallback(callback);
                if (callback != null && doAnim) {
                    if(!started) {
                        start();
                    } else if(this.cache.isLoaded() && !this.running) { // 正在播放或者cache有问题，就不去播放
                        run();
                    }
                }
            }
        }
    }

    public void setAnimationListener(ApngAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Disabling also turns off the loader's auto loading, stops, and resets currentFrame to -1;
     * enabling registers for onFrame and starts at once only if frames are already loaded.
     */
    public void setAnimationEnabled(boolean doAnimation) {
        if (AppConfig.DEBUG) {
            MDLog.d("---ApngDrawable---", "setDoAnim: " + doAnimation + " " + this);
        }
        this.doAnim = doAnimation;
        if (this.cache != null) {
            this.cache.setAutoLoad(this.doAnim);
            if (this.doAnim) {
                this.cache.addListener(this);
            } else {
                this.cache.removeListener(this);
                this.stop();
                this.currentFrame = -1;
            }
            if (this.doAnim && this.cache.isLoaded()) {
                this.start();
            }
        }
    }

    public boolean isAnimationEnabled() {
        return doAnim;
    }

    @Override
    public String toString() {
        return this.hashCode() + " a: " + this.doAnim + " s: " + this.started + " r: " + this.running + " cache: " + this.cache;
    }

    /**
     * recycled is set before stop so stop neither rewinds nor invalidates. The loader is handed
     * back to ApngLoaderManager only after this drawable has stopped listening to it.
     */
    public void recycle() {
        MDLog.d("---ApngDrawable---", "recycle " + this);
        this.recycled = true;
        this.stop();
        this.setCallback(null);
        if (this.frameHandler != null) {
            this.frameHandler.removeMessages(1);
            this.frameHandler.clearRef();
        }
        this.cache.removeListener(this);
        ApngLoaderManager.getInstance().releaseLoader(cache);
    }

    /**
     * Created once and then reused, so it keeps the doAnim value from the first call even if
     * setAnimationEnabled changes it later; every drawable it makes shares this drawable's loader.
     */
    public ApngConstantState newConstantState() {
        if (constantState == null) {
            constantState = new ApngConstantState(cache, oneShot, doAnim);
        }
        return constantState;
    }

    /**
     * Without a valid base frame nothing is drawn, even while animating.
     */
    public void draw(Canvas canvas) {
        Bitmap bmp = this.cache.getBaseFrame();
        if (!isValidBitmap(bmp)) {
            return;
        }

        if (!this.doAnim) {
            this.drawFrameBounds(bmp, canvas);
            return;
        }

        // Comparing against the value before updateFrameTime tells a held draw from an advance, so
        // a repeat of the last frame isn't counted as another loop.
        int frameBeforeHold = this.currentFrame;
        this.updateFrameTime();
        boolean frameHeld = this.currentFrame < frameBeforeHold;
        if (this.currentFrame >= this.cache.getFrameCount()) {
            this.currentFrame = 0;
        }
        boolean isFrameDrawed = true;
        // Index 0 and the -1 left by a hold at 0 both draw the base frame, and this branch always
        // counts as drawn.
        if (this.currentFrame <= 0) {
            this.drawFrameBounds(bmp, canvas);
        } else {
            isFrameDrawed = this.drawFrameAt(canvas, this.currentFrame);
        }

        if (isFrameDrawed) {
            ++this.currentFrame;
        }

        // A loop is counted when currentFrame passes the loader's last frame, and only once the
        // loader is fully loaded.
        if (this.currentFrame == this.cache.getFrameCount() && this.cache.isLoaded() && !frameHeld) {
            ++this.playedLoops;
            // Without a loop limit, the animation stops after one full pass. With a limit, it
            // stops once playedLoops reaches a positive loopLimit: loopLimit 3 stops at the end of
            // the third pass. onRepeat still fires for the pass that caused the stop.
            if (this.playedLoops == 1 && !loopLimited) {
                this.stop();
            }
            if (loopLimited && loopLimit > 0 && playedLoops >= loopLimit) {
                this.stop();
            }
            if (this.listener != null) {
                this.listener.onRepeat(this);
            }
        }
        // Duration of the frame just shown (frame 0 after a held base frame). updateFrameTime holds
        // that frame this long on the next draw.
        this.frameDuration = this.cache.getFrameDuration(Math.max(this.currentFrame - 1, 0));
    }

    @Override
    public ConstantState getConstantState() {
        return newConstantState();
    }

    @Override
    public int getIntrinsicHeight() {
        if (this.cache != null) {
            return this.cache.getHeight();
        }
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        if (this.cache != null) {
            return this.cache.getWidth();
        }
        return 0;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * 先校验，再初始化变量，后设置绘制
     */
    @Override
    public void run() {
        // With animation on but no callback, scheduling and invalidating would reach nothing, so
        // while running a retry tick is queued on FrameHandler after 20 ms instead.
        if (this.doAnim && this.getCallback() == null) {
            if (AppConfig.DEBUG) {
                MDLog.d("---ApngDrawable---", "run callback is null, check. " + this);
            }
            if (this.frameHandler != null && this.running) {
                this.frameHandler.sendEmptyMessageDelayed(1, 20);
            }
            return;
        }
        // Drops any earlier self-scheduled tick so this call doesn't leave a second one pending.
        this.unscheduleSelf(this);
        // An index outside 0 to frameCount - 1 restarts the animation at 0.
        if (this.currentFrame < 0) {
            this.currentFrame = 0;
        } else if (this.currentFrame > this.cache.getFrameCount() - 1) {
            this.currentFrame = 0;
        }
        if (frameHandler != null) {
            frameHandler.removeMessages(1);
        }
        // The next tick comes once the frame that this tick draws has had its delay; running is
        // set by start only, so a tick still queued after stop doesn't start the animation again.
        if (this.running && this.doAnim) {
            this.scheduleSelf(this, SystemClock.uptimeMillis() + this.cache.getFrameDuration(this.currentFrame));
        }
        // invalidateSelf is called directly only on the main thread; elsewhere it is posted
        // through FrameHandler, and it is skipped when no handler exists because animation was off
        // at construction.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.invalidateSelf();
        } else {
            if (frameHandler != null) {
                frameHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidateSelf();
                    }
                });
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * Zero right and bottom are replaced by the intrinsic size: setBounds(0, 0, 0, 0) on a 120x80
     * loader gives bounds (0, 0, 120, 80).
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (right == 0 && bottom == 0) {
            right = getIntrinsicWidth();
            bottom = getIntrinsicHeight();
        }
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    /**
     * Does nothing while running or started. If the loader isn't loaded yet, stop only clears
     * started, leaving onFrame to call start again once frames arrive.
     */
    public void start() {
        if (isRunning() || started) {
            return;
        }
        this.currentFrame = 0;
        if (this.cache.isLoaded()) {
            started = true;
            this.running = true;
            this.run();
            if (this.listener != null) {
                this.listener.onStart(this);
            }
        } else {
            this.stop();
        }
    }

    /**
     * Only a running animation is torn down and reported through onEnd; started is cleared in
     * every case so start can run again. The redraw at frame 0 happens only on the main thread.
     */
    public void stop() {
        if (isRunning()) {
            this.playedLoops = 0;
            this.unscheduleSelf(this);
            this.running = false;
            if (!this.oneShot && !recycled) {
                this.currentFrame = 0;
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    this.invalidateSelf();
                }
            }
            if (this.listener != null) {
                this.listener.onEnd(this);
            }
        }
        started = false;
    }

    /**
     * Carries the loader and flags so newDrawable can build drawables that share the loader; it
     * reports no changing configurations.
     */
    public static class ApngConstantState extends ConstantState {
        private AbstractApngLoader cache;
        private boolean oneShot;
        private boolean doAnim;

        public ApngConstantState(AbstractApngLoader cache, boolean oneShot, boolean doAnim) {
            this.cache = cache;
            this.oneShot = oneShot;
            this.doAnim = doAnim;
        }

        public Drawable newDrawable() {
            return new ApngDrawable(this);
        }

        public int getChangingConfigurations() {
            return 0;
        }
    }

    /**
     * Runs on the main looper and holds the drawable weakly, so queued messages don't keep it
     * alive.
     */
    private static class FrameHandler extends Handler {
        WeakReference<ApngDrawable> drawableRef;

        FrameHandler(ApngDrawable pngDrawable) {
            super(Looper.getMainLooper());
            drawableRef = new WeakReference<>(pngDrawable);
        }

        private ApngDrawable getDrawable() {
            return drawableRef != null ? drawableRef.get() : null;
        }

        void clearRef() {
            if (drawableRef != null) {
                drawableRef.clear();
            }
            drawableRef = null;
        }

        @Override
        public void handleMessage(Message msg) {
            ApngDrawable drawable = getDrawable();
            // Messages are ignored once the drawable is collected, its reference has been cleared
            // by clearRef, or it is recycled.
            if (drawable == null || drawable.recycled) {
                return;
            }
            if(AppConfig.DEBUG) {
                MDLog.d("---ApngDrawable---", "handle message: " + drawable);
            }
            switch (msg.what) {
                case 1:
                    // Message 1 is the tick. Without a callback it re-posts itself every 20 ms
                    // until retryCount reaches 10, which allows nine retries, and then gives up.
                    // retryCount isn't reset on giving up, so later ticks without a callback give
                    // up at once until one finds a callback.
                    if (drawable.getCallback() == null) {
                        drawable.retryCount++;
                        if (drawable.retryCount < 10) {
                            sendEmptyMessageDelayed(1, 20);
                        } else {
                            return;
                        }
                    } else {
                        drawable.retryCount = 0;
                        drawable.run();
                    }
                    break;
            }
        }
    }
}
