/*
 * Animates many copies of one drawable on a surface rather than a plain View. Attributes fill a
 * WrapperAnimator, DrawableWrapper slots copy the base drawable, and a long ValueAnimator's update
 * callback hands each slot and the elapsed time to that WrapperAnimator. drawFrame paints the
 * slots, and wrapper invalidations request a surface redraw. A start without a positive height
 * waits in pendingStart until onMeasure. release and surfaceDestroyed both stop the ticker.
 */
package com.talvetra.momo.android.view.easteregg;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.R;
import com.talvetra.momo.android.view.surfaceview.BaseSurfaceView;

import java.util.ArrayList;

/**
 * DrawablesAnimDefaultView in this package carries the same logic on a plain View.
 */
@Deprecated
public class DrawablesAnimView extends BaseSurfaceView
{

    /**
     * Created in init before attributes are read, because applyAttributes writes into it.
     */
    private WrapperAnimator config;
    private DrawableWrapper[] drawables;
    private int drawableCount = 10;
    private Drawable baseDrawable;
    /**
     * Height in pixels for config; createAnimator defers starting while it is 0 or less.
     */
    private int height = 0;
    /**
     * Lets an update callback that arrives after cancel stop the run; startAnim clears it.
     */
    private boolean cancelled = false;
    /**
     * Set by setFixedHeight, so that onMeasure keeps the fixed value instead of the measured one.
     */
    private boolean heightSet = false;
    private boolean measured = false;
    /**
     * A start that was requested before a height was known; onMeasure runs it.
     */
    private boolean pendingStart = false;
    /**
     * A base-drawable change that needs config.initFlags once measured.
     */
    private boolean pendingSetup = false;
    private Runnable pendingRunnable;
    /**
     * Forces createAnimator to build a fresh ticker after the base drawable changes.
     */
    private boolean animDirty = false;

    /**
     * Delay for a start that createDrawHandler should post; -1 means none.
     */
    private long pendingDelay = -1;

    private Animator animator;

    private Animator.AnimatorListener animatorListener;

    public DrawablesAnimView(Context context) {
        this(context, null);
    }

    public DrawablesAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawablesAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr,0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes)
    {
        // Puts the surface above the window, so the copies draw over the rest of the UI rather
        // than behind it.
        this.setZOrderOnTop(true);
        config = new WrapperAnimator();

        // Without attributes, only the defaults in config apply.
        if(null == context || null == attrs)
            return;

        Resources.Theme theme = context.getTheme();
        // The referenced style is applied first and the tag's attributes second, so layout values
        // win; -1 means there is no style reference.
        TypedArray styled = theme.obtainStyledAttributes(attrs, R.styleable.DrawablesAnimView, defStyleAttr, defStyleRes);
        int style = styled.getResourceId(R.styleable.DrawablesAnimView_DrawablesAnimViewStyle, -1);

        TypedArray first = style != -1 ? theme.obtainStyledAttributes(style, R.styleable.DrawablesAnimView) : null;
        applyAttributes(first);
        applyAttributes(styled);
        if (first != null)
            first.recycle();
        styled.recycle();
    }

    private void applyAttributes(TypedArray ta)
    {
        if (ta == null)
        {
            return;
        }
        for (int i = 0, len = ta.getIndexCount(); i < len; ++i)
        {
            int index = ta.getIndex(i);
            switch (index)
            {
                case R.styleable.DrawablesAnimView_baseSpeedY:
                    config.setBaseSpeedY(ta.getFloat(index, config.getBaseSpeedY()));
                    break;
                case R.styleable.DrawablesAnimView_baseSpeedX:
                    config.setBaseSpeedX(ta.getFloat(index, config.getBaseSpeedX()));
                    break;
                case R.styleable.DrawablesAnimView_DrawablesAnimViewHeight:
                    // An integer read that throws leaves height 0. A negative integer becomes the
                    // screen height, and anything else is read again as a pixel dimension.
                    int height = 0;
                    try {
                        height = ta.getInt(index, 0);
                    } catch (Exception exception) {
                        MDLog.i("momo", exception.getMessage());
                    }
                    if (height < 0)
                    {
                        height = DensityUtils.getScreenHeight();
                    } else
                    {
                        height = ta.getDimensionPixelOffset(index, 0);
                    }
                    // A height of 0 is ignored by setFixedHeight. Any other value fixes the
                    // height so that onMeasure keeps it.
                    setFixedHeight(height);
                    break;
                case R.styleable.DrawablesAnimView_baseSize:
                    config.setBaseSize(ta.getDimensionPixelOffset(index, config.getBaseSize()));
                    break;
                case R.styleable.DrawablesAnimView_jx:
                    config.setJitterX(ta.getDimensionPixelOffset(index, config.getJitterX()));
                    break;
                case R.styleable.DrawablesAnimView_jy:
                    config.setJitterY(ta.getDimensionPixelOffset(index, config.getJitterY()));
                    break;
                case R.styleable.DrawablesAnimView_ajx:
                    config.setAccelX(ta.getFloat(index, config.getAccelX()));
                    break;
                case R.styleable.DrawablesAnimView_ajy:
                    config.setAccelY(ta.getFloat(index, config.getAccelY()));
                    break;
                case R.styleable.DrawablesAnimView_js:
                    config.setSizeJitter(ta.getDimensionPixelOffset(index, config.getSizeJitter()));
                    break;
                case R.styleable.DrawablesAnimView_sjx:
                    config.setSpeedJitterX(ta.getFloat(index, config.getSpeedJitterX()));
                    break;
                case R.styleable.DrawablesAnimView_sjy:
                    config.setSpeedJitterY(ta.getFloat(index, config.getSpeedJitterY()));
                    break;
                case R.styleable.DrawablesAnimView_count:
                    // Only count changes drawableCount; every other value lives in config.
                    drawableCount = ta.getInt(index, drawableCount);
                    config.setCount(drawableCount);
                    break;
                case R.styleable.DrawablesAnimView_DrawablesAnimViewDirection:
                    int direction = ta.getInt(index, config.getDirection());
                    config.setDirection(direction);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Slot 0 gets the base drawable and the others get new instances, each with this view as
     * callback. Placement waits for the first measure.
     */
    private void setupDrawable(DrawableWrapper wp, int i)
    {
        if(wp == null)
            return;
        if (i == 0)
        {
            wp.setDrawable(baseDrawable);
        } else
        {
            wp.setDrawable(baseDrawable == null ? null : baseDrawable.getConstantState().newDrawable());
        }

        if (wp.getCallback() != this)
        {
            wp.setCallback(this);
        }

        if(!measured)
            return;

        config.placeWrapper(wp, i);
    }


    /**
     * There is no pause flag here, so a call starts the ticker whenever a height is known.
     */
    private void startAnim()
    {
        if(pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
        }
        cancelAnim();

        // Without a positive height, this only sets pendingStart, and onMeasure calls startAnim
        // again.
        createAnimator();
        resetDrawables();
        if (null != animator)
        {
            if(null != animatorListener) {
                ArrayList listeners = animator.getListeners();
                // Added only if missing, because a reused ticker keeps earlier listeners.
                if(listeners == null || !listeners.contains(animatorListener))
                {
                    animator.addListener(animatorListener);
                }
            }

            if (null != config)
            {
                config.clearOutScreenFlags();
                // cancelled must be false before start, or the first update callback would cancel
                // the ticker.
                cancelled = false;
                Log4Android.getInstance().debug("playAnim. " + config);
                animator.start();
            }
        }
        pendingRunnable = null;
    }

    /**
     * Called on every measure; it needs a base drawable to copy.
     */
    private void rebuildDrawables()
    {
        if (baseDrawable != null)
        {
            createDrawables();
        }

    }

    /**
     * Reuses existing wrappers; the array keeps its first length.
     */
    private void createDrawables()
    {
        if (null == drawables)
        {
            drawables = new DrawableWrapper[drawableCount];
        }

        for (int i = 0; i < drawableCount; i++)
        {
            DrawableWrapper dw = drawables[i];
            if (null == dw)
                dw = new DrawableWrapper();
            this.setupDrawable(dw, i);
            drawables[i] = dw;
        }
    }

    /**
     * Builds a new ticker only when none exists or animDirty is set.
     */
    private void createAnimator()
    {
        if(height <= 0)
        {
            pendingStart = true;
            return;
        }

        if(animator == null || animDirty)
        {
            animDirty = false;
            // long-running ticker; each update advances the drawables
            ValueAnimator vAnimator = ValueAnimator.ofInt(0);
            // 1,000,000 ms is about 16.7 minutes, and the L makes the product a long.
            vAnimator.setDuration(1000 * 1000L);
            vAnimator.addUpdateListener(new AnimUpdateListener());
            animator = vAnimator;
        }
    }

    private class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            long cur = animation.getCurrentPlayTime();
            // Stops via cancelAnim(), which cancels the ticker, once it is cancelled or every
            // wrapper is out of the screen.
            if(cancelled || config == null || config.isAllWrapperOutScreen())
            {
                cancelAnim();
                return;
            }
            // Acts only after measurement and when the array covers drawableCount.
            if (drawables != null && drawables.length >= drawableCount && measured)
            {

                for (int i = 0; i < drawableCount; i++)
                {
                    DrawableWrapper dw = drawables[i];
                    if (dw != null)
                    {
                        // A slot that is not idle has its anchor moved to cur, a hidden one is
                        // reported by index, and an idle visible one is advanced by config. The
                        // int cast fits within 1,000,000 ms.
                        boolean idle = dw.isIdle();
                        boolean out = dw.isHidden();
                        if (!idle)
                        {
                            dw.resetAnchor((int) cur);
                        }

                        if (out)
                        {
                            config.markWrapperOut(i);
                        }

                        if (idle && !out)
                        {
                            config.updateWrapper(dw, i, cur);
                        }
                    }
                }
            }

        }
    }


    /**
     * Does nothing when the slots are missing or fewer than drawableCount.
     */
    private void resetDrawables()
    {
        if (null == drawables || drawables.length < drawableCount)
            return;

        for (int i = 0; i < drawableCount; i++)
        {
            DrawableWrapper dw = drawables[i];
            if (dw != null)
            {
                dw.reset();
            }
        }
    }

    /**
     * Drops a posted start and stops the ticker before the base release runs.
     */
    @Override
    protected void release() {
        if(pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
        }
        cancelAnim();
        super.release();
    }

    /**
     * Zero is ignored; any other value is stored, and a negative one keeps starts deferred.
     */
    public void setFixedHeight(int height)
    {
        if (height == 0)
        {
            return;
        }
        heightSet = true;
        this.height = height;
        config.setHeight(height);

    }

    /**
     * Starts the falling drawables after delay ms (a negative delay is 0); a later call replaces
     * an earlier pending start. It is posted here at once, so createDrawHandler (on the draw
     * thread) has no pending delay left to post it a second time.
     */
    public void startDelayed(long delay)
    {
        delay = delay > 0 ? delay : 0;
        if(pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
        }
        pendingDelay = -1;
        pendingRunnable = this::startAnim;
        this.postDelayed(pendingRunnable, delay);
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        if (drawables != null)
            for (int i = 0; i < drawableCount; i++)
            {
                drawables[i].draw(canvas);
            }
    }

    /**
     * Posts a start that is still waiting on pendingDelay, then resets it to -1 so the post
     * happens at most once.
     */
    @Override
    protected DrawHandler createDrawHandler() {
        DrawHandler handler = super.createDrawHandler();

        Log4Android.getInstance().debug("jdoe createHandler " + pendingRunnable + " " + pendingDelay);

        if(pendingRunnable != null && pendingDelay >= 0)
            this.postDelayed(pendingRunnable, pendingDelay);

        pendingDelay = -1;

        return handler;
    }

    /**
     * Acts only on a running ticker and sets cancelled for callbacks still in flight.
     */
    public void cancelAnim() {
        Log4Android.getInstance().debug("cancelAnim " + (animator != null ? animator.isRunning() : "false"));
        if( animator != null && animator.isRunning()) {
            cancelled = true;
            animator.cancel();
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {

        // Wrapper changes request a new surface frame; unlike the plain-view version, no thread
        // check is made.
        if (drawable instanceof DrawableWrapper) {
            this.requestDraw();
        } else {
            super.invalidateDrawable(drawable);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        config.setWidth(getMeasuredWidth());
        // measured is set before the rebuild, so slots are placed in this pass using the width
        // just given to config.
        measured = true;

        if(pendingSetup) {
            pendingSetup = false;
            config.initFlags();
        }

        this.rebuildDrawables();

        // A fixed height wins over the measured one.
        if (!heightSet)
        {
            height = getMeasuredHeight();
        }

        config.setHeight(height);

        // A start deferred for lack of height runs now.
        if(pendingStart) {
            pendingStart = false;
            startAnim();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The first slot that consumes the event wins; otherwise touches fall through.
        if (drawables != null && drawables.length > 0) {
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i].onTouchEvent(event)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Removes the old listener from the ticker and adds the new one once; with no ticker yet,
     * startAnim attaches it later.
     */
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        Animator.AnimatorListener old = animatorListener;
        animatorListener = listener;
        if(old != null && old != listener) {
            if(animator != null) {
                animator.removeListener(old);
            }
        }

        if(animator != null && animatorListener != null)
        {
            ArrayList list = animator.getListeners();
            if(list == null || !list.contains(animatorListener))
            {
                animator.addListener(animatorListener);
            }
        }
    }

    /**
     * The same drawable again is a no-op. A new one marks the ticker for rebuild, runs initFlags
     * now or after measuring, and recopies the slots.
     */
    public void setBaseDrawable(Drawable drawable) {
        final boolean drawableChanged = baseDrawable != drawable;
        if (drawableChanged) {
            animDirty = true;
            if(measured) {
                pendingSetup = false;
                config.initFlags();
            } else{
                pendingSetup = true;
            }

            baseDrawable = drawable;
            createDrawables();
        }
    }

    /**
     * Stops the ticker when the surface goes away, before the base class handles the destruction.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cancelAnim();
        super.surfaceDestroyed(holder);
    }
}
