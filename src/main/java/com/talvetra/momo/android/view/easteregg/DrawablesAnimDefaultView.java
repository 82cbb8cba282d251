/*
 * Animates many copies of one drawable on a plain View. Layout attributes fill a WrapperAnimator
 * with speeds, jitter and count, and DrawableWrapper slots copy the base drawable. A long
 * ValueAnimator's update callback hands each slot and the elapsed time to that WrapperAnimator,
 * and onDraw paints the slots. Without a positive height, startAnim only sets pendingStart, and
 * onMeasure calls it again. Detaching pauses the view; reattaching only lifts the pause, so a new
 * start must be requested.
 */
package com.talvetra.momo.android.view.easteregg;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;

import java.util.ArrayList;

public class DrawablesAnimDefaultView extends View
{

    /**
     * Holds the motion settings and the per-slot flags. It is created in init before attributes
     * are read, because applyAttributes writes into it.
     */
    private WrapperAnimator config;
    /**
     * Allocated once at drawableCount length by the first createDrawables call and reused after
     * that.
     */
    private DrawableWrapper[] drawables;
    private int drawableCount = 10;
    private Drawable baseDrawable;
    /**
     * Height in pixels given to config; createAnimator refuses to build the ticker while it is 0
     * or less.
     */
    private int height = 0;
    /**
     * Set by cancelAnim so that an update callback arriving after cancel stops the run instead of
     * moving slots; startAnim clears it.
     */
    private boolean cancelled = false;
    /**
     * True once setHeight has taken a non-zero value, which stops onMeasure from overwriting
     * height with the measured height.
     */
    private boolean heightSet = false;
    /**
     * Until the first onMeasure, slots are not placed and update callbacks leave them alone.
     */
    private boolean measured = false;
    /**
     * A start that was asked for before a height was known; onMeasure runs it.
     */
    private boolean pendingStart = false;
    /**
     * A base-drawable change that needs config.initFlags before measurement; onMeasure runs it.
     */
    private boolean pendingSetup = false;
    private Runnable pendingRunnable;
    /**
     * Set when the base drawable changes, so that the next createAnimator builds a fresh ticker.
     */
    private boolean animDirty = false;

    private Animator animator;

    private Animator.AnimatorListener animatorListener;
    private int editorDrawableResId = 0;
    /**
     * True from detach until the next attach; startAnim returns at once while it is set.
     */
    private boolean paused = false;

    public DrawablesAnimDefaultView(Context context) {
        this(context, null);
    }

    public DrawablesAnimDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawablesAnimDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr,0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes)
    {
        config = new WrapperAnimator();

        if(null != context && null != attrs)
        {
            Resources.Theme theme = context.getTheme();
            // The style named by DrawablesAnimViewStyle is applied first and the tag's own
            // attributes second, so values written in the layout overwrite those from the style;
            // -1 means there is no style reference.
            TypedArray styled = theme.obtainStyledAttributes(attrs, R.styleable.DrawablesAnimView, defStyleAttr, defStyleRes);
            int style = styled.getResourceId(R.styleable.DrawablesAnimView_DrawablesAnimViewStyle, -1);

            TypedArray first = style != -1 ? theme.obtainStyledAttributes(style, R.styleable.DrawablesAnimView) : null;
            applyAttributes(first);
            applyAttributes(styled);
            if (first != null) {
                first.recycle();
            }
            styled.recycle();
        }


        // In the layout editor, config is put into a fixed layout and the preview drawable becomes
        // the base drawable.
        if (isInEditMode())
        {
            config.setFixedLayout(true);
            if(editorDrawableResId > 0) {
                this.setBaseDrawable(getResources().getDrawable(editorDrawableResId, null));
            }
        }
    }

    /**
     * Each attribute passes the current config value as its fallback, so a value absent from ta
     * keeps whatever an earlier call set.
     */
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
                    // The value is first read as an integer, and a negative result becomes the
                    // full screen height. If that read throws, height stays 0; like any
                    // non-negative value, it is then read again as a pixel dimension.
                    int height = 0;
                    try {
                        height = ta.getInt(index, 0);
                    } catch (Exception exception) {
                        MDLog.i("momo", exception.getMessage());
                    }
                    if (height < 0)
                    {
                        if (isInEditMode())
                        {
                            height = getResources().getDisplayMetrics().heightPixels;
                        } else
                        {
                            height = DensityUtils.getScreenHeight();
                        }
                    } else
                    {
                        height = ta.getDimensionPixelOffset(index, 0);
                    }
                    // setHeight ignores 0, so a zero height leaves the height to onMeasure.
                    setHeight(height);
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
                case R.styleable.DrawablesAnimView_bd:
                    config.setBounceDamping(ta.getFloat(index, config.getBounceDamping()));
                    break;
                // Only count changes drawableCount itself; every other value lives only in config.
                case R.styleable.DrawablesAnimView_count:
                    drawableCount = ta.getInt(index, drawableCount);
                    config.setCount(drawableCount);
                    break;
                case R.styleable.DrawablesAnimView_DrawablesAnimViewDirection:
                    int direction = ta.getInt(index, config.getDirection());
                    config.setDirection(direction);
                    break;
                case R.styleable.DrawablesAnimView_DrawablesAnimViewDrawable:
                    if (isInEditMode())
                    {
                        editorDrawableResId = ta.getResourceId(index, editorDrawableResId);
                    }
                    break;
                case R.styleable.DrawablesAnimView_jt:
                    config.setThreshold(ta.getInt(index, config.getThreshold()));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Slot 0 gets the base drawable itself, and each other slot gets a new instance from its
     * constant state. The wrapper's callback is set to this view, so its invalidations reach
     * invalidateDrawable. Placement waits for measurement; onMeasure then repeats this setup
     * through rebuildDrawables.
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
     * Drops a posted start, stops the ticker and blocks startAnim until onAttachedToWindow clears
     * paused.
     */
    private void pauseAnim()
    {
        if(pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
        }
        cancelAnim();
        paused = true;
    }

    /**
     * Static route into the private startAnim; it still does nothing while that view is paused.
     */
    static void startPendingAnim(DrawablesAnimDefaultView view) {
        view.startAnim();
    }

    private void startAnim()
    {
        if(paused)
            return;

        if(pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
        }
        cancelAnim();

        // With no positive height, createAnimator only sets pendingStart. On a first start the
        // animator is still null, so nothing runs until onMeasure retries.
        createAnimator();
        resetDrawables();
        if (null != animator)
        {
            // The listener is added only if it is missing, because a reused ticker keeps the
            // listeners from earlier starts.
            if(null != animatorListener) {
                ArrayList listeners = animator.getListeners();
                if(listeners == null || !listeners.contains(animatorListener))
                {
                    animator.addListener(animatorListener);
                }
            }

            if (null != config)
            {
                config.clearOutScreenFlags();
                // cancelled must be false before start, or the first update callback would cancel
                // the ticker again.
                cancelled = false;
                MDLog.i("DrawablesAnimDefaultView", "playAnim. " + config);
                animator.start();
            }
        }
        pendingRunnable = null;
    }

    /**
     * Runs on every measure; without a base drawable there is nothing to copy, so the slots stay
     * as they are.
     */
    private void rebuildDrawables()
    {
        if (baseDrawable != null)
        {
            createDrawables();
        }

    }

    /**
     * Reuses the existing wrappers and creates only the missing ones.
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
     * Reuses the current ticker unless animDirty is set; startAnim has already cancelled the old
     * ticker before this runs.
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
            // 1000 * 1000L is 1,000,000 ms, about 16.7 minutes, and the L keeps the product a
            // long.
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
            // cur is the time in ms since start; for example, 2500 means two and a half seconds
            // in.
            long cur = animation.getCurrentPlayTime();
            // Any of these conditions stops the ticker; cancelAnim also sets cancelled, so later
            // callbacks return here too.
            if(cancelled || config == null || config.isAllWrapperOutScreen())
            {
                cancelAnim();
                return;
            }

            // Slots are touched only after measurement, and only if the array covers
            // drawableCount, so the index below stays in range.
            if (drawables != null && drawables.length >= drawableCount && measured)
            {

                for (int i = 0; i < drawableCount; i++)
                {
                    DrawableWrapper dw = drawables[i];
                    if (dw != null)
                    {
                        // A slot that is not idle gets its anchor moved to cur, and a hidden slot
                        // is reported to config by index. Only an idle, visible slot is advanced
                        // by config to time cur. The (int) cast holds, because 1,000,000 ms is far
                        // below Integer.MAX_VALUE.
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
     * Acts only on a running ticker; cancelled then stays set until the next startAnim.
     */
    public void cancelAnim()
    {
        MDLog.i("DrawablesAnimDefaultView", "cancelAnim " + (animator != null ? animator.isRunning() : "false"));
        if(animator != null && animator.isRunning()) {
            cancelled = true;
            animator.cancel();
        }
    }

    /**
     * A negative value is stored as well, and createAnimator then keeps deferring the start.
     */
    public void setHeight(int height)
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
     * Posts a start after delay ms, with a negative delay treated as 0; a second call before it
     * fires replaces the first.
     */
    public void startDelayed(long delay)
    {
        delay = delay > 0 ? delay : 0;
        if(pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
        }

        pendingRunnable = new DrawablesAnimRunnable(this);
        this.postDelayed(pendingRunnable, delay);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {

        // Calls from other threads are dropped, because invalidate must run on the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (drawable instanceof DrawableWrapper) {
                this.invalidate();
            } else {
                super.invalidateDrawable(drawable);
            }
        }

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Lifts the pause only; nothing restarts until a start is requested again.
        paused = false;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        this.pauseAnim();

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Slots are drawn in index order, so higher indices paint over lower ones.
        if (drawables != null)
            for (int i = 0; i < drawableCount; i++)
            {
                drawables[i].draw(canvas);
            }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width goes to config and measured is set before the rebuild, so setupDrawable places
        // every slot in this pass.
        config.setWidth(getMeasuredWidth());
        measured = true;

        if(pendingSetup) {
            pendingSetup = false;
            config.initFlags();
        }

        this.rebuildDrawables();

        // A height set through setHeight wins over the measured one.
        if (!heightSet)
        {
            height = getMeasuredHeight();
        }

        config.setHeight(height);

        if(pendingStart) {
            pendingStart = false;
            startAnim();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The first slot that consumes the event ends the loop; returning false otherwise lets
        // touches fall through.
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
     * Removes the old listener from the ticker and adds the new one once. With no ticker yet,
     * startAnim attaches it later, and null only removes the old one.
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
     * Giving the same drawable again does nothing. A new one marks the ticker for rebuild and runs
     * config.initFlags now if measured, or later through pendingSetup. The slots then take copies
     * at once, and a null drawable leaves them empty.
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
}
