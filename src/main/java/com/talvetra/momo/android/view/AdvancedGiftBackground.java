/*
 * Draws a pill-shaped gift banner with looks picked by setAnimType. NORMAL gives a plain
 * background and ADVANCED a background with a horizontal sweep. SUPER_ADVANCED and SUPER_RICH give
 * frame-animated looks whose drawables depend on whether the banner is a chat gift. The sweep
 * animator is built only in onSizeChanged from the measured width, so setAnimating retries until
 * layout has happened. All posted runnables carry the lock token, so stopAnimation and
 * onDetachedFromWindow can cancel them together. setIsChatGift has to come before setAnimType for
 * its choice to apply.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;

public class AdvancedGiftBackground extends View
{

    private static final int advancedBackgroundRes = com.talvetra.android.module.fundamental.R.drawable.gift_advanced_background;
    private static final int normalBackgroundRes = com.talvetra.android.module.fundamental.R.drawable.gift_normal_background;
    private static final int chatAdvanceBackgroundRes = com.talvetra.android.module.fundamental.R.drawable.chat_gift_advance_background;
    private static final int advanceTopRes = com.talvetra.android.module.fundamental.R.drawable.bg_chat_gift_advance_top;
    private static final int superAdvanceTopRes = com.talvetra.android.module.fundamental.R.drawable.bg_chat_gift_super_advance_top;
    private static final int giftAdvanceTopRes = com.talvetra.android.module.fundamental.R.drawable.bg_gift_advance_top;
    private static final int giftSuperAdvanceTopRes = com.talvetra.android.module.fundamental.R.drawable.bg_gift_super_advance_top;
    private static final int superBackgroundRes = com.talvetra.android.module.fundamental.R.drawable.gift_super_background;

    private Object lock = new Object();
    private Drawable overlayDrawable;
    private Path clipPath;
    private int width = 0;
    private int height = 0;
    private float shaderOffset = 0f;
    private Animator animator;
    private AnimationDrawable animDrawable;
    private boolean drawShader = true;
    /**
     * Read by setAnimType to pick chat drawables and by onDraw to skip the rounded clip.
     */
    private boolean isChatGift = false;

    public AdvancedGiftBackground(Context context)
    {
        this(context, null);
    }

    public AdvancedGiftBackground(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AdvancedGiftBackground(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * type 0 keeps the default pair, chat advance frames over the super background; 1 and 2 pick
     * the advance-top and super-advance-top pairs, and any other value also keeps the default.
     * Loading an animation switches the sweep and shader off, so this path never shows both
     * effects at once.
     */
    private void loadAnimation(final int type)
    {
        int background = chatAdvanceBackgroundRes;
        int backgroundRes = superBackgroundRes;

        switch (type)
        {
            case 0:
                break;
            case 1:
                background = advanceTopRes;
                backgroundRes = giftAdvanceTopRes;
                break;
            case 2:
                background = superAdvanceTopRes;
                backgroundRes = giftSuperAdvanceTopRes;
                break;
        }

        animDrawable = (AnimationDrawable) getResources().getDrawable(background);
        animDrawable.setCallback(this);
        setBackgroundResource(backgroundRes);
        updateBounds();
        setAnimating(false);
        setDrawShader(false);
        MainThreadExecutor.post(lock, new Runnable()
        {
            @Override
            public void run()
            {
                // animDrawable may have been cleared by setAnimType before this runs.
                if (animDrawable != null) animDrawable.start();
            }
        });
    }

    private void init()
    {
        setBackgroundResource(advancedBackgroundRes);
        clipPath = new Path();
    }

    private void createAnimator()
    {
        if (animator == null)
        {
            // Range is fixed at first creation: a 700 px width sweeps 0 to 1050 px over 1020 ms.
            ValueAnimator vAnim = ValueAnimator.ofFloat(0, width * 1.5f);
            vAnim.setInterpolator(new DecelerateInterpolator());
            vAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    shaderOffset = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            vAnim.setDuration(255 * 4);
            animator = vAnim;
        }
    }

    private void updateBounds()
    {
        if (animDrawable == null)
        {
            return;
        }
        animDrawable.setBounds(0, 0, width, height);
    }

    /**
     * Stops the frame animation, cancels every pending runnable under the lock and cancels a
     * running sweep.
     */
    public void stopAnimation()
    {
        if (animDrawable != null)
        {
            animDrawable.stop();
        }
        MainThreadExecutor.cancelAllRunnables(lock);
        if (animator != null && animator.isRunning())
        {
            animator.cancel();
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable)
    {
        // animDrawable is not the background, so View's default check would ignore its frame
        // changes; matching it here redraws the view per frame.
        if (drawable == animDrawable)
        {
            invalidate();
        }
        else
        {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops pending frames, delayed sweep starts and setAnimating retries once the view is off
        // screen.
        MainThreadExecutor.cancelAllRunnables(lock);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.save();
        // Chat gifts draw without the rounded clip; from API 28 REPLACE can throw, so the plain
        // intersecting overload is used there.
        if (!isChatGift && clipPath != null && DrawUtils.canClip(canvas))
        {
            if (Build.VERSION.SDK_INT >= 28)
            {
                canvas.clipPath(clipPath);
            }
            else
            {
                canvas.clipPath(clipPath, Region.Op.REPLACE);
            }
        }
        super.onDraw(canvas);
        if (overlayDrawable != null && drawShader)
        {
            canvas.translate(shaderOffset, 0);
            overlayDrawable.draw(canvas);
        }
        if (animDrawable != null)
        {
            animDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // width must be set before createAnimator reads it for the sweep range.
        width = getMeasuredWidth();
        createAnimator();
        height = getMeasuredHeight();
        clipPath.reset();
        // Oversized radii are scaled down to fit, giving semicircular ends, e.g. 24 dp caps on a
        // 48 dp high banner.
        clipPath.addRoundRect(new RectF(0, 0, width, height), 1000, 1000, Path.Direction.CCW);
        updateBounds();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable what, long when)
    {
        if (drawable == animDrawable)
        {
            if (what == null)
            {
                return;
            }
            // Frames are posted under the lock so cancelAllRunnables(lock) drops them; delay is
            // how far ahead of now the next frame is due.
            long delay = when - SystemClock.uptimeMillis();
            if (delay > 0)
            {
                MainThreadExecutor.postDelayed(lock, what, delay);
            }
        }
        else
        {
            super.scheduleDrawable(drawable, what, when);
        }
    }

    public void setAnimType(final NormalGiftView.ANIM_TYPE type)
    {
        // Sets the height to 48 dp and a per-type width. SUPER_RICH on a chat gift loads type 2 at
        // 274 dp wide, while on a non-chat gift it loads type 0, like SUPER_ADVANCED. ADVANCED and
        // NORMAL drop any frame animation and switch the sweep and shader together; other types
        // change only the height.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = DensityUtils.dpToPixel(48f);
        switch (type)
        {
            case ADVANCED:
                animDrawable = null;
                setBackgroundResource(advancedBackgroundRes);
                setAnimating(true);
                setDrawShader(true);
                params.width = DensityUtils.dpToPixel(253f);
                break;
            case NORMAL:
                animDrawable = null;
                setBackgroundResource(normalBackgroundRes);
                setAnimating(false);
                setDrawShader(false);
                params.width = DensityUtils.dpToPixel(245f);
                break;
            case SUPER_ADVANCED:
                if (!isChatGift)
                {
                    loadAnimation(0);
                }
                else
                {
                    loadAnimation(1);
                }
                params.width = DensityUtils.dpToPixel(274f);
                break;
            case SUPER_RICH:
                if (!isChatGift)
                {
                    loadAnimation(0);
                }
                else
                {
                    loadAnimation(2);
                }
                params.width = DensityUtils.dpToPixel(274f);
                break;
            default:
                break;

        }
        setLayoutParams(params);
    }

    private final Runnable restartAnimRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (animator != null)
            {
                animator.start();
            }
        }
    };

    /**
     * A running sweep is cancelled first. true restarts it from 0 after 200 ms, or, while no
     * animator exists yet, reposts this call on each main-thread pass until onSizeChanged builds
     * one or the lock group is cancelled.
     */
    public void setAnimating(boolean animating)
    {
        if (animator != null && animator.isRunning())
        {
            animator.cancel();
        }
        if (animating)
        {
            if (animator != null)
            {
                MainThreadExecutor.postDelayed(lock, restartAnimRunnable, 200);
            }
            if (animator == null)
            {
                // 动画尚未创建时稍后重试
                MainThreadExecutor.post(lock, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setAnimating(animating);
                    }
                });
            }
        }
        invalidate();
    }

    public void setDrawShader(boolean drawShader)
    {
        this.drawShader = drawShader;
        invalidate();
    }

    /**
     * Takes effect at the next setAnimType call and the next draw; no redraw is requested here.
     */
    public void setIsChatGift(boolean chatGift)
    {
        isChatGift = chatGift;
    }
}
