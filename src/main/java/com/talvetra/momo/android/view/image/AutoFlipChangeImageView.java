/*
 * Image view that cycles through a list of drawables, flipping between them in two rotation halves
 * and holding each picture for holdTime milliseconds. The animation listener drives the cycle. The
 * end of the 0 to 90 degree half starts the 270 to 360 half. The end of that half resets to 0 to
 * 90, hands over the next drawable and schedules the next flip through flipRunnable. Drawables and
 * the hold time can come from XML attributes, from an optional style referenced by them, or from
 * the setters.
 */
package com.talvetra.momo.android.view.image;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.talvetra.momo.R;
import com.talvetra.momo.anim.core.AnimListenerAdapter;
import com.talvetra.momo.anim.core.BaseAnim;

/**
 * 自动旋转切换图片
 *
 */
public class AutoFlipChangeImageView extends FlipChangeImageView {
    private Drawable[] drawables;
    /**
     * Index of the drawable that showNextDrawable hands over next; it is wrapped modulo the list
     * length before use.
     */
    private int drawableIndex = 0;

    /**
     * Pause in milliseconds between flips; a value of 0 or less starts the next flip right away.
     */
    private long holdTime = 0;

    // 用于控制翻转动画执行的锁
    private boolean running;

    public AutoFlipChangeImageView(Context context) {
        this(context, null);
    }

    public AutoFlipChangeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFlipChangeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private boolean paused = false;
    private long lastFlipTime = -1;
    private long startTime = 0;
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setEndDegree(90f);
        setAnimatorListener(new AnimListenerAdapter() {
            // Set by a cancel and cleared by the next start, so the end event that follows a
            // cancel does not advance the cycle.
            boolean started = false;

            @Override
            public void onAnimEnd(BaseAnim animator) {
                if (started || paused)
                    return;
                // A start degree of 0 means the first half has just ended.
                if (getStartDegree() == 0f) {
                    setStartDegree(270f);
                    setEndDegree(360f);
                    flip();
                } else {
                    setStartDegree(0f);
                    setEndDegree(90f);
                    showNextDrawable();
                    // Schedules the next flip instead of flipping now.
                    releaseAnimator();
                }
            }

            @Override
            public void onAnimCancel(BaseAnim animator) {
                started = true;
            }

            @Override
            public void onAnimStart(BaseAnim animator) {
                started = false;
            }
        });

        if (context == null || attrs == null)
            return;
        Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.AutoFlipChangeImageView, defStyleAttr, defStyleRes);
        TypedArray taDrawable = null;
        // Index 3 names a style whose attributes are applied first, so values in the view's own
        // attributes override them.
        int themeId = ta.getResourceId(3, -1);
        if (themeId != -1) {
            taDrawable = theme.obtainStyledAttributes(themeId, R.styleable.AutoFlipChangeImageView);
        }
        applyAttributes(taDrawable);
        applyAttributes(ta);
    }

    private void applyAttributes(TypedArray attributes) {
        if (attributes != null) {
            // The current holdTime is the default, so a value from the style survives when the
            // view's own attributes lack one.
            setHoldTime(attributes.getInt(1, (int) holdTime));

            int resid = attributes.getResourceId(2, -1);
            if (resid > 0) {
                try {
                    int[] ids = getResources().getIntArray(resid);
                    // Index 2 gives plain drawables from an integer array of resource ids; any
                    // error is ignored.
                    setDrawableRes(ids);
                } catch (Exception e) {}
            }

            resid = attributes.getResourceId(0, -1);
            if (resid > 0) {
                int[] ids = null;
                try {
                    ids = getResources().getIntArray(resid);
                } catch (Exception e) {}
                if (ids != null) {
                    // Index 0 is read after index 2, so circular drawables replace plain ones when
                    // both are given.
                    setCircleDrawableRes(ids);
                }
            }

            attributes.recycle();
        }
    }

    private Runnable flipRunnable = new AutoFlipChangeImageViewFlipRunnable(this);

    static void resetAndFlip(AutoFlipChangeImageView view) {
        // Clears the pending-flip state and starts a flip at once.
        view.reset2();
    }

    private void reset2() {
        running = false;
        lastFlipTime = -1;
        flip();
    }

    private void releaseAnimator() {
        setupAnimator();
        // While the view waits, running makes isAnimating report true.
        if (holdTime > 0) {
            postDelayed(flipRunnable, holdTime);
            startTime = SystemClock.uptimeMillis();
            running = true;
        } else {
            flipRunnable.run();
        }
    }

    private void setupAnimator() {
        running = false;
        // Drops any flip still waiting out its hold time.
        removeCallbacks(flipRunnable);
    }

    private void showNextDrawable() {
        if (drawables != null && drawables.length > 0) {
            // Example: with 3 drawables, index 3 wraps to 0, hands over drawables[0] and leaves
            // the index at 1.
            drawableIndex %= drawables.length;
            setNextDrawable(drawables[drawableIndex++]);
        }
    }

    @Override
    public void startFlip(boolean immediately) {
        paused = false;
        super.startFlip(immediately);
        if (immediately) {
            // Restarts the cycle so the second drawable comes next, or the only one if the list
            // has a single entry.
            drawableIndex = 1;
            showNextDrawable();
        }
    }

    @Override
    public boolean isAnimating() {
        if (super.isAnimating())
            return true;
        return running;
    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();
        // Also cancels a flip that is waiting out its hold time.
        setupAnimator();
    }

    public void setCircleBitmap(Bitmap... bitmaps) {
        if (bitmaps != null) {
            Drawable[] drawables = new Drawable[bitmaps.length];
            for (int i = 0, length = bitmaps.length; i < length; ++i) {
                drawables[i] = new CircleBorderDrawable(bitmaps[i]);
            }
            setDrawables(drawables);
        }
    }

    public void setCircleDrawableRes(int... resids) {
        if (resids != null) {
            Drawable[] drawables = new Drawable[resids.length];
            for (int i = 0, length = resids.length; i < length; ++i) {
                Drawable drawable = getResources().getDrawable(resids[i], null);
                if (drawable instanceof BitmapDrawable) {
                    // A resource that is not a BitmapDrawable leaves a null slot in the array.
                    drawables[i] = new CircleBorderDrawable(((BitmapDrawable) drawable).getBitmap());
                }
            }
            setDrawables(drawables);
        }
    }

    public void setDrawableRes(int... resids) {
        if (resids != null) {
            Drawable[] drawables = new Drawable[resids.length];
            for (int i = 0, length = resids.length; i < length; ++i) {
                drawables[i] = getResources().getDrawable(resids[i], null);
            }
            setDrawables(drawables);
        }
    }

    public void setDrawables(Drawable... drawables) {
        this.drawables = drawables;
        this.drawableIndex = 0;
        if (drawables != null && drawables.length > 0) {
            // The first drawable is shown at once and becomes currentDrawable, and
            // showNextDrawable then readies the next one. With [A, B, C], A is shown and B is
            // next; with [A], A is next as well. A null or empty list hands over nothing.
            drawableIndex++;
            setImageDrawable(currentDrawable = drawables[0]);
        }
        showNextDrawable();
        // Resets the end angle to 90 degrees for the first half.
        setEndDegree(90f);
    }

    public void setHoldTime(long holdTime) {
        this.holdTime = holdTime;
    }
}
