/*
 * Draws a pill-shaped continuous-gift banner made of three layers: a background chosen per button
 * count, an optional frame-by-frame AnimationDrawable drawn over it, and a horizontal offset swept
 * by a ValueAnimator. The animator's range comes from the measured width, so the animator only
 * exists after onSizeChanged, and setAnimating keeps retrying until then. Every runnable the view
 * posts is tagged with the lock object, whether it is a drawable frame, a delayed sweep start or a
 * retry. This lets stopAnimation and onDetachedFromWindow cancel them as one group.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.talvetra.framework.imageloader.ImageLoaderUtil;
import com.talvetra.framework.imageloader.SimpleImageLoadingListener;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.momo.gift.bean.ContinuityGiftConfig;

import java.util.Map;

/**
 * 连送礼物背景
 *
 */
public class AdvancedContinuityGiftBackground extends View
{

    private static final int advancedBackgroundRes = com.talvetra.android.module.giftplayer.R.drawable.gift_advanced_background;
    private static final int normalBackgroundRes = com.talvetra.android.module.giftplayer.R.drawable.gift_normal_background;
    private static final int chatAdvanceBackgroundRes = com.talvetra.android.module.giftplayer.R.drawable.chat_gift_advance_background;
    private static final int videoBackgroundRes = com.talvetra.android.module.giftplayer.R.drawable.gift_video_background;
    private static final int advanceTopRes = com.talvetra.android.module.giftplayer.R.drawable.bg_chat_gift_advance_top;
    private static final int superAdvanceTopRes = com.talvetra.android.module.giftplayer.R.drawable.bg_chat_gift_super_advance_top;
    private static final int giftAdvanceTopRes = com.talvetra.android.module.giftplayer.R.drawable.bg_gift_advance_top;
    private static final int giftSuperAdvanceTopRes = com.talvetra.android.module.giftplayer.R.drawable.bg_gift_super_advance_top;
    private static final int superBackgroundRes = com.talvetra.android.module.giftplayer.R.drawable.gift_super_background;

    /**
     * Token that groups this view's MainThreadExecutor runnables so cancelAllRunnables can remove
     * them together.
     */
    private Object lock = new Object();
    private Drawable overlayDrawable;
    private Path clipPath;
    /**
     * Measured size copied in onSizeChanged; both stay 0 before the first layout, so bounds set
     * earlier are empty.
     */
    private int width = 0;
    private int height = 0;
    private float shaderOffset = 0f;
    private Animator animator;
    private AnimationDrawable animDrawable;
    private boolean drawShader = true;

    public AdvancedContinuityGiftBackground(Context context)
    {
        this(context, null);
    }

    public AdvancedContinuityGiftBackground(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AdvancedContinuityGiftBackground(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The drawable gets this view as callback, so its frames reach invalidateDrawable and
     * scheduleDrawable. It is sized to the view and started on a later main-thread pass under the
     * lock, so stopAnimation or detaching can cancel the start. An id of 0 falls back to the chat
     * advance animation.
     */
    private void loadAnimation(final int resourceId)
    {
        int background = resourceId == 0 ? chatAdvanceBackgroundRes : resourceId;
        animDrawable = (AnimationDrawable) getResources().getDrawable(background);
        animDrawable.setCallback(this);
        updateBounds();
        MainThreadExecutor.post(lock, new Runnable()
        {
            @Override
            public void run()
            {
                // animDrawable may have been cleared by setGiftStyle before this runs.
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
            // Built only once, so later size changes keep the first range: at a width of 700 px
            // the offset decelerates from 0 to 1050 px over 1020 ms.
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
     * Removes the delayed sweep start from both the view's own queue and the lock group, and
     * cancels the sweep only if it is running.
     */
    public void stopAnimation()
    {
        if (animDrawable != null)
        {
            animDrawable.stop();
        }
        removeCallbacks(restartAnimRunnable);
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
        // changes; matching it here makes each new frame redraw the view.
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
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        detached = false;
    }

    private boolean detached;

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        MainThreadExecutor.cancelAllRunnables(lock);
        // A background image that finishes loading after this is ignored by setGiftStyle's
        // listener.
        detached = true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // save and restore undo both the clip and the translation, so neither leaks into later
        // drawing on this canvas.
        canvas.save();
        if (clipPath != null && DrawUtils.canClip(canvas))
        {
            // From API 28, clipPath with REPLACE can throw, so the plain overload, which
            // intersects, is used there.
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
            // The translation also moves animDrawable below until restore.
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
        // width must be set before createAnimator, which reads it for the sweep range.
        width = getMeasuredWidth();
        createAnimator();
        height = getMeasuredHeight();
        clipPath.reset();
        // Radii of 1000 exceed half the height, so they are scaled down to fit and the ends become
        // semicircles: a 40 dp high banner gets 20 dp round caps.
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
            // Frames go through MainThreadExecutor under the lock rather than the view's handler,
            // so cancelAllRunnables(lock) drops pending frames; delay is how far ahead of now the
            // next frame is due.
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

    /**
     * 设置连送礼物样式
     */
    public void setGiftStyle(int buttonCount, ContinuityGiftConfig giftBean)
    {
        // Config maps win over built-in defaults. For example, buttonCount 2 with empty maps gives
        // giftAdvanceTopRes behind an advanceTopRes animation, while 0 gives normalBackgroundRes
        // and no animation. The params are edited in place and applied by setLayoutParams at the
        // end, resizing the view to 245 × 40 dp.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = DensityUtils.dpToPixel(40f);
        params.width = DensityUtils.dpToPixel(245f);
        Map<Integer, Object> bkgDataMaps = giftBean.getBackgroundMap();
        Map<Integer, Integer> animDataMaps = giftBean.getAnimationMap();
        int animRes = 0;
        if (animDataMaps != null && animDataMaps.containsKey(buttonCount))
        {
            animRes = animDataMaps.get(buttonCount);
        }
        int bkgRes = 0;
        // 非资源 id 的配置按图片地址加载
        String bkgConfig = "";
        if (bkgDataMaps != null && bkgDataMaps.containsKey(buttonCount))
        {
            // An Integer is taken as a drawable id; any other value is turned into a string and
            // loaded as an image address in place of bkgRes.
            Object object = bkgDataMaps.get(buttonCount);
            if (object instanceof Integer)
            {
                bkgRes = (int) object;
            }
            else
            {
                bkgConfig = String.valueOf(object);
            }
        }
        // Defaults fill only the slots the config left at 0. Counts without a case, such as 5 or
        // 7, keep a 0 background, which setBackgroundResource treats as removing it.
        switch (buttonCount)
        {
            case 0:
                if (bkgRes == 0)
                {
                    bkgRes = normalBackgroundRes;
                }
                break;
            case 1:
                if (bkgRes == 0)
                {
                    bkgRes = advancedBackgroundRes;
                }
                break;
            case 2:
                if (bkgRes == 0)
                {
                    bkgRes = giftAdvanceTopRes;
                }

                if (animRes == 0)
                {
                    animRes = advanceTopRes;
                }
                break;
            case 3:
                if (bkgRes == 0)
                {
                    bkgRes = giftSuperAdvanceTopRes;
                }
                if (animRes == 0)
                {
                    animRes = superAdvanceTopRes;
                }
                break;
            case 4:
            case 6:
                if (bkgRes == 0)
                {
                    bkgRes = videoBackgroundRes;
                }
                break;
        }
        if (TextUtils.isEmpty(bkgConfig))
        {
            setBackgroundResource(bkgRes);
        }
        else
        {
            ImageLoaderUtil.load(bkgConfig, 18, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    // The image arrives asynchronously; once the view has left the window the
                    // result is not applied.
                    if (detached)
                    {
                        return;
                    }
                    setBackground(new BitmapDrawable(loadedImage));
                }
            });
        }
        if (animRes == 0)
        {
            animDrawable = null;
        }
        else
        {
            loadAnimation(animRes);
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
     * Each call first cancels a running sweep. With true and an existing animator, the sweep
     * starts again from 0 after 200 ms. Before the first onSizeChanged there is no animator, so
     * the call reposts itself on each main-thread pass until one exists or the lock group is
     * cancelled. false only cancels and redraws.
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

    /**
     * Shows or hides the overlay in onDraw without touching the sweep animator.
     */
    public void setDrawShader(boolean drawShader)
    {
        this.drawShader = drawShader;
        invalidate();
    }
}
