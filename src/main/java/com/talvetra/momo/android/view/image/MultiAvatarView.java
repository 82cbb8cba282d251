/*
 * Draws a row of overlapping avatars, each wrapped in a DrawableWrapper that carries its scale and
 * alpha, with the first avatar on top. setAvatars and setCircleAvatars wrap the input and lay it
 * out at scale 0. onMeasure takes the avatar size from the content height unless
 * setEachDrawableSize fixed it, then places the avatars. animateIn and animateOut drive separate,
 * lazily created FloatAnimators from 0 to 1 and from 1 to 0; both feed onAnimationUpdate, which
 * staggers each avatar's fade and scale by eachOffset. Starting either direction cancels the
 * other, and one optional AnimationCallback is shared by both animators.
 */
package com.talvetra.momo.android.view.image;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.momo.android.view.CurveInterpolator;
import com.talvetra.momo.android.view.easteregg.DrawableWrapper;
import com.talvetra.momo.animation.core.AnimationEvents.AnimationCallback;
import com.talvetra.momo.animation.core.FloatAnimator;
import com.talvetra.momo.animation.core.FloatAnimator.TweenUpdateListener;

import java.util.ArrayList;

/**
 * 文件：MultiAvatarView.java <br>
 * 类型：MultiAvatarView <br>
 */
public class MultiAvatarView extends View implements TweenUpdateListener {
    /**
     * Added between neighbours; the default -20 makes each avatar overlap the previous one by 20
     * px.
     */
    private int eachMargin = -20;// 头像之间的距离

    /**
     * 0 until set or measured; layoutAvatars does nothing while it is 0 or less.
     */
    private int eachDrawableSize;// 每个头像的尺寸

    private boolean sizeFixed = false;// 是否是强行设置的头像尺寸

    private Interpolator interpolator = new CurveInterpolator(1.0, 0.8, -8f);// 头像缩放的插值函数
    private long animDuration = 1000;// 动画的时间长度

    private FloatAnimator inAnimator, outAnimator;

    /**
     * Fraction of the animation by which each avatar starts after the previous one; (avatar count
     * - 1) * eachOffset must stay below 1 or the fade window in onAnimationUpdate has no length.
     */
    private float eachOffset = 0.1f;// 每个头像出现之间的动画补偿，这样就会有一种错落感

    /**
     * Set by the first onMeasure; setEachDrawableSize requests a new layout only after that.
     */
    private boolean measured = false;
    private DrawableWrapper[] avatars;// 头像数组
    private AnimationCallback animatorListener;

    private boolean inPaused = false, outPaused = false;
    /**
     * Animated scales run from minScale to maxScale, so avatars grow from 80% to full size as they
     * fade in.
     */
    private float minScale = 0.8F;
    private float maxScale = 1.0F;

    public MultiAvatarView(Context context) {
        this(context, null);
    }

    public MultiAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, 0);
    }

    /**
     * Avatars are placed left to right from the padding, each eachDrawableSize + eachMargin after
     * the last. With size 40 and margin -20, the left edges are 0, 20 and 40 past paddingLeft.
     * Null entries are skipped and do not advance the position. scale becomes each avatar's scale,
     * so 0 hides the avatars and 1 shows them full size. A negative scale keeps the current one.
     */
    private void layoutAvatars(int scale) {
        if (avatars == null || eachDrawableSize <= 0) {
            return;
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int i = 0, size = avatars.length; i < size; i++) {

            DrawableWrapper avatar = avatars[i];
            if (avatar == null) {
                continue;
            }

            if (i != 0) {
                left += eachMargin;
            }

            int right = left + eachDrawableSize;
            int bottom = top + eachDrawableSize;

            avatar.setBounds(left, top, right, bottom);
            left += eachDrawableSize;
            if (scale >= 0) {
                avatar.setScale((float) scale);
            }
        }

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defResStyle) {

        if (context == null || attrs == null) {
            return;
        }

        TypedArray defaultAttrs = null;
        Resources.Theme theme = context.getTheme();
        TypedArray viewAttrs = theme.obtainStyledAttributes(attrs, R.styleable.MultiAvatarView, defStyle, defResStyle);
        int appearanceId = viewAttrs.getResourceId(R.styleable.MultiAvatarView_mav_style, -1);
        if (appearanceId != -1) {
            defaultAttrs = theme.obtainStyledAttributes(appearanceId, R.styleable.MultiAvatarView);
        }
        // The mav_style appearance is applied first, then the view's own attributes, which win.
        // setEachDrawableSize, which sets sizeFixed, runs only when mav_each_avatar_size is given.
        applyAttributes(defaultAttrs);
        applyAttributes(viewAttrs);
    }

    /**
     * Values already set, by the style pass or the field defaults, are the fallbacks, so a missing
     * attribute changes nothing; the array is recycled here.
     */
    private void applyAttributes(TypedArray attr) {
        if (attr == null) {
            return;
        }
        setEachMargin(attr.getDimensionPixelOffset(R.styleable.MultiAvatarView_mav_each_margin, eachMargin));
        if (attr.hasValue(R.styleable.MultiAvatarView_mav_each_avatar_size)) {
            setEachDrawableSize(attr.getDimensionPixelSize(R.styleable.MultiAvatarView_mav_each_avatar_size, eachDrawableSize));
        }
        setAnimDuration(attr.getInt(R.styleable.MultiAvatarView_mav_anim_duration, (int) animDuration));
        setEachOffset(attr.getFloat(R.styleable.MultiAvatarView_mav_each_offset, eachOffset));
        attr.recycle();
    }

    /**
     * Once onMeasure has stored an avatar size, later measures use it rather than the drawables'
     * intrinsic heights.
     */
    private int getNeedHeight() {
        if (eachDrawableSize != 0) {
            return eachDrawableSize;
        }

        int height = 0;
        if (avatars != null) {
            for (Drawable e : avatars) {
                if (e != null) {
                    height = Math.max(e.getIntrinsicHeight(), height);
                }
            }
        }

        return height;
    }

    /**
     * The fixed-size count includes null entries, which layoutAvatars skips. With size 40, margin
     * -20 and 3 avatars this gives 120 - 40 = 80. Without a size, two drawables 50 px wide give
     * (50-20) + (50-20) + 20 = 80.
     */
    private int getNeedWidth() {
        if (eachDrawableSize != 0) {
            int count = avatars != null ? avatars.length : 0;
            return count == 0 ? 0 : eachDrawableSize *count + (count-1)*eachMargin;
        }

        int width = 0;
        if (avatars != null) {
            for (Drawable e : avatars) {
                if (e != null) {
                    width += (e.getIntrinsicWidth() + eachMargin);
                }
            }

            if (width > 0) {
                width -= eachMargin;
            }
        }
        return width;
    }

    /**
     * Used before the callback is replaced, so the old one stops getting events.
     */
    private void removeListeners() {
        if (inAnimator != null) {
            inAnimator.removeListener(animatorListener);
        }

        if (outAnimator != null) {
            outAnimator.removeListener(animatorListener);
        }
    }

    /**
     * The stored callback is attached only here at creation; later changes go through
     * setAnimatorListener.
     */
    private void createInAnimator() {
        if (inAnimator == null) {
            inAnimator = new FloatAnimator();
            inAnimator.addUpdateListener(this);
            if (animatorListener != null) {
                inAnimator.addListener(animatorListener);
            }
        }
    }

    private void createOutAnimator() {
        if (outAnimator == null) {
            outAnimator = new FloatAnimator();
            outAnimator.addUpdateListener(this);
            if (animatorListener != null) {
                outAnimator.addListener(animatorListener);
            }
        }
    }

    /**
     * 退出
     */
    public void animateOut() {
        // Both directions are cancelled so the two animators never update the avatars at the same
        // time; with no avatars the out animator is ended instead of run.
        cancelOut();

        cancelIn();

        createOutAnimator();

        outAnimator.setFloatValues(new float[]{1.0f, 0.0f});
        outAnimator.setDuration(animDuration);

        if (avatars != null) {
            outAnimator.start();
        } else {
            outAnimator.end();
        }

        inPaused = false;
        outPaused = false;
    }

    /**
     * 进入
     * @param animated 是否显示动画
     */

    public void animateIn(boolean animated) {
        cancelIn();

        cancelOut();

        // Without animation the avatars are laid out at scale 1 at once, and the view is
        // remeasured and redrawn.
        if (animated) {
            createInAnimator();

            inAnimator.setFloatValues(new float[]{0.0f, 1.0f});
            inAnimator.setDuration(animDuration);
            // With no avatars nothing is started.
            if (avatars != null) {
                inAnimator.start();
            }
        } else {
            layoutAvatars(1);
            requestLayout();
            invalidate();
        }

        inPaused = false;
        outPaused = false;
    }

    public void pauseAnimation() {
        if (isInRunning()) {
            inAnimator.pause();
            inPaused = true;
        }

        if (isOutRunning()) {
            outAnimator.pause();
            outPaused = true;
        }
    }

    public void cancelIn() {
        if (isInRunning()) {
            inAnimator.cancel();
        }
    }

    public void cancelOut() {
        if (isOutRunning()) {
            outAnimator.cancel();
        }
    }

    public void resumeAnimation() {
        if (isInRunning()) {
            inAnimator.end();
        }

        if (isOutRunning()) {
            outAnimator.end();
        }

    }

    public boolean isInRunning() {
        return inAnimator != null && inAnimator.isRunning();
    }

    public boolean isOutRunning() {
        return outAnimator != null && outAnimator.isRunning();
    }

    public DrawableWrapper[] getAvatars() {
        return avatars;
    }

    public int getEachDrawableSize() {
        return eachDrawableSize;
    }

    @Override
    public void onAnimationUpdate(FloatAnimator valueAnimator) {
        if (avatars == null) {
            return;
        }

        float value = (float) valueAnimator.getAnimatedValue();
        for (int i = 0, length = avatars.length; i < length; i++) {
            DrawableWrapper avatar = avatars[i];
            if (avatar == null) {
                continue;
            }
            // s is where this avatar's fade starts and r is its length; r works out to 1 - (count
            // - 1) * eachOffset for every avatar. With 3 avatars and offset 0.1, avatar 0 fades
            // over values 0 to 0.8, avatar 1 over 0.1 to 0.9 and avatar 2 over 0.2 to 1.0.
            float s = i * eachOffset;
            float r = (1 - (length - 1 - i) * eachOffset - s);
            float alphaProgress = (value - s) / r;

            // Clamping holds avatars not yet started at 0 and finished ones at 1, in both
            // directions.
            if (alphaProgress < 0) {
                alphaProgress = 0;
            }

            if (alphaProgress > 1) {
                alphaProgress = 1;
            }

            // Progress 0 to 1 maps to alpha 0 to 255.
            avatar.setAlpha((int) (alphaProgress * 255));

            float avatarScale = interpolator.getInterpolation(alphaProgress);

            // The interpolated value is mapped into minScale to maxScale, so an interpolation of
            // 0.5 gives 0.9.
            avatarScale = minScale + (maxScale - minScale) * avatarScale;
            avatar.setScale(avatarScale);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (avatars == null) {
            return;
        }
        // 反着画，这样就能把第一个画在最上层了
        for (int i = avatars.length - 1; i >= 0; i--) {
            if (avatars[i] != null) {
                avatars[i].draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int heightPadding = getPaddingTop() + getPaddingBottom();

        int height = 0;
        // An UNSPECIFIED height uses the needed height.
        switch (heightSpecMode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST uses the needed height, but never more than the parent allows.
                height = Math.min(getNeedHeight() + heightPadding, heightSpecSize);
                break;
            case MeasureSpec.EXACTLY:
                height = heightSpecSize;
                break;
            default:
                height = getNeedHeight() + heightPadding;
                break;
        }

        // Without a fixed size the avatar size follows the content height: an exact height of 60
        // with 10 px of padding in total gives 50 px avatars. layoutAvatars(-1) moves them but
        // keeps their current scales, so a remeasure during an animation does not reset them.
        if (!sizeFixed) {
            eachDrawableSize = height - heightPadding;
            layoutAvatars(-1);
        }

        int width = 0;
        switch (widthSpecMode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST uses the needed width plus horizontal padding, capped by the parent's
                // limit.
                width = Math.min(getNeedWidth() + getPaddingLeft() + getPaddingRight(),
                        widthSpecSize);
                break;
            case MeasureSpec.EXACTLY:
                width = widthSpecSize;
                break;
            default:
                break;
        }

        setMeasuredDimension(width, height);
        measured = true;
    }

    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * The old listener is removed from both animators, and the new one is added to those that
     * exist. An animator created later picks it up when it is created.
     */
    public void setAnimatorListener(AnimationCallback animatorListener) {
        removeListeners();
        this.animatorListener = animatorListener;
        if (inAnimator != null) {
            inAnimator.addListener(animatorListener);
        }
        if (outAnimator != null) {
            outAnimator.addListener(animatorListener);
        }
    }

    /**
     * A null array keeps the previous avatars but still lays them out at scale 0, which hides them
     * until animateIn.
     */
    public void setAvatars(Drawable... avatars) {
        if (avatars != null) {
            this.avatars = new DrawableWrapper[avatars.length];
            for (int i = 0, len = this.avatars.length; i < len; i++) {
                this.avatars[i] = new DrawableWrapper(avatars[i]);
            }
        }
        layoutAvatars(0);
        requestLayout();
    }

    public void setCircleAvatars(Bitmap... avatars) {
        // Null bitmaps are dropped; a null or empty array returns without changing the current
        // avatars.
        if ((avatars != null ? avatars.length : 0) > 0) {
            ArrayList<Drawable> avatarDrawable = new ArrayList<Drawable>(avatars.length);
            for (Bitmap avatar : avatars) {
                if (avatar != null) {
                    avatarDrawable.add(new CircleBorderDrawable(avatar));
                }
            }
            setAvatars(avatarDrawable.toArray(new CircleBorderDrawable[avatarDrawable.size()]));
        }
    }

    public void setCircleAvatarsWithCircleWidth(Bitmap... avatars) {
        // Same as setCircleAvatars, but each bitmap is wrapped in a ThinCircleBorderDrawable.
        if ((avatars != null ? avatars.length : 0) > 0) {
            ArrayList<Drawable> avatarDrawable = new ArrayList<>(avatars.length);
            for (Bitmap avatar : avatars) {
                if (avatar != null) {
                    avatarDrawable.add(new ThinCircleBorderDrawable(avatar));
                }
            }
            setAvatars(avatarDrawable.toArray(new ThinCircleBorderDrawable[avatarDrawable.size()]));
        }
    }

    /**
     * Marks the size as fixed so onMeasure stops deriving it from the height; this also resets
     * every avatar's scale to 0.
     */
    public void setEachDrawableSize(int eachDrawableSize) {
        this.eachDrawableSize = eachDrawableSize;
        sizeFixed = true;
        layoutAvatars(0);
        if (measured) {
            requestLayout();
        }
    }

    public void setEachMargin(int eachMargin) {
        this.eachMargin = eachMargin;
    }

    public void setEachOffset(float eachOffset) {
        this.eachOffset = eachOffset;
    }

}
