/*
 * Composes a tip from an optional background, a TextTipDrawable holding the text, and an optional
 * icon, all drawn inside one transformed canvas. The builder-style setters record settings and
 * return the tip itself. When bounds are set, onBoundsChange places the icon on the side chosen by
 * gravity, the text inside the padding, and the background around the padded text. reset makes the
 * tip visible and runs a show animation, and hide runs the same ValueAnimator backwards. Each
 * frame feeds the animated fraction to the Transform, whose matrix and alpha are applied in draw
 * and setAlpha. When a hide completes, the tip turns invisible and tells its TipHideListener.
 */
package com.talvetra.momo.android.view.tips.tip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Transformation;
import com.talvetra.momo.android.view.tips.animation.Transform;

/**
 * 由包含文字、背景、ICON组成
 */

public class TipDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener, TipBuilder, Callback<TextTipDrawable> {
    private Transform transitionAnimator;
    private int gravity;
    private long showDuration = 200L;
    private long hideDuration = 150L;
    private int offset;
    private Drawable icon;
    /**
     * Posted by setDuration through scheduleSelf, so the auto-hide fires only when the drawable
     * has a callback; release removes it.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Created lazily and shared by show and hide; prepareAnimator only swaps its duration and
     * direction.
     */
    private ValueAnimator animator;
    private Transformation transformation;
    private Drawable background;
    private TextTipDrawable content;
    private TipDismissListener dismissListener;
    private TipHideListener hideListener;
    private Rect padding;
    /**
     * Set while a hide animation runs, so repeated hide calls during it do nothing; reset clears
     * it.
     */
    private boolean hiding = false;
    private com.talvetra.momo.android.view.tips.tip.Callback contentListener;
    /**
     * Chosen on each hide call; false keeps the hide listener silent when that hide completes.
     */
    private boolean notifyOnHide = true;
    private boolean animated = true;
    private float offsetX;
    private float offsetY;

    public TipDrawable() {
        content = createContent();
        padding = new Rect();
        transformation = new Transformation();
        content.setListener(this);
    }

    private void prepareAnimator(boolean show) {
        if (animator == null) {
            animator = new ValueAnimator();

            // A null interpolator gives ValueAnimator linear interpolation, so the fraction passed
            // to the Transform moves evenly with time.
            animator.setInterpolator(null);
            animator.addUpdateListener(this);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    //只有消失的时候才会主动修改visible值
                    if (animation.getDuration() == hideDuration) {
                        // The end of a hide run is recognised by its duration matching
                        // hideDuration, because one animator serves both directions.
                        setVisible(false, false);
                        notifyHidden();
                    }
                }
            });
        }

        // By default, show runs the fraction from 0 to 1 over 200 ms and hide runs it from 1 to 0
        // over 150 ms.
        if (show) {
            animator.setDuration(showDuration).setFloatValues(0, 1);
        } else {
            animator.setDuration(hideDuration).setFloatValues(1, 0);
        }

    }

    private void notifyHidden() {
        if (!notifyOnHide) {
            return;
        }
        if (hideListener != null) {
            hideListener.onHide(this);
        }
    }

    @Override
    public TipBuilder setTextSize(float px) {
        content.setTextSize(px);
        invalidateSelf();
        return this;
    }

    @Override
    public TipBuilder setTextColor(int color) {
        content.setColor(color);
        invalidateSelf();
        return this;
    }

    @Override
    public TipBuilder setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        return this;
    }

    @Override
    public TipBuilder setDuration(long time) {
        if (time > 0) {
            // A time of zero or less schedules no auto-hide; otherwise hide runs that many
            // milliseconds from now on the uptime clock.
            scheduleSelf(hideTask, SystemClock.uptimeMillis() + time);
        }
        return this;
    }

    @Override
    public TipBuilder setBackground(Drawable color) {
        this.background = color;
        invalidateSelf();
        return this;
    }

    @Override
    public TipBuilder setAnimation(Transform animation) {
        this.transitionAnimator = animation;
        return this;
    }

    @Override
    public TipBuilder setDismissListener(TipDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    @Override
    public TipBuilder setHideListener(TipHideListener listener) {
        hideListener = listener;
        return this;
    }

    @Override
    public TipBuilder setOutsideTouchable(boolean show) {
        this.animated = show;
        return this;
    }

    protected TextTipDrawable createContent() {
        return new TextTipDrawable();
    }

    public void setContentListener(com.talvetra.momo.android.view.tips.tip.Callback contentListener) {
        this.contentListener = contentListener;
    }

    @Override
    public void onContentChanged(TextTipDrawable object) {
        // Changes from any other TextTipDrawable are ignored, so only this tip's own text reaches
        // the content listener.
        if (object == content) {
            notifyContentChanged();
        }
    }

    /**
     * Tests against the raw bounds after truncating the coordinates to int, so the animated
     * transformation and drawing offsets are not taken into account.
     */
    public boolean containsPoint(float x, float y) {
        Rect bounds = getBounds();
        return bounds.contains((int) x, (int) y);
    }

    @Override
    public TipBuilder reset() {
        // Visibility must be set first, because draw renders nothing while the tip is invisible,
        // and a leftover hiding flag would block later hides.
        setVisible(true, false);
        hiding = false;
        if (animated) {
            prepareAnimator(true);
            // Clearing resets the matrix to identity and the alpha to 1, so the show starts from
            // the untransformed state.
            transformation.clear();
            animator.start();
        }
        return this;
    }

    @Override
    public TipBuilder setGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
        return this;
    }

    @Override
    public TipBuilder setIcon(Drawable instance) {
        this.icon = instance;
        invalidateSelf();
        return this;
    }

    @Override
    public TipBuilder setText(CharSequence text) {
        if (text != null) {
            content.setText(text);
        } else {
            content.setText(null);
        }
        invalidateSelf();
        return this;
    }

    @Override
    public TipBuilder setDismissOnTouch(boolean mode) {
        content.setFakeBold(mode);
        invalidateSelf();
        return this;
    }

    @Override
    public TipBuilder hide() {
        return hideWithAnimation(true);
    }

    public TipBuilder setOffset(int offset) {
        this.offset = offset;
        Rect bounds = getBounds();
        // Layout is redone only once real bounds exist; before that, the offset is just stored for
        // the next onBoundsChange.
        if (!bounds.isEmpty()) {
            onBoundsChange(bounds);
            invalidateSelf();
        }
        return this;
    }

    public TipBuilder hideWithAnimation(boolean notify) {
        // A tip that is already hidden, or is in the middle of hiding, is left alone.
        if (isVisible() && !hiding) {
            this.notifyOnHide = notify;
            if (animated) {
                prepareAnimator(false);
                this.hiding = true;
                animator.start();
            } else {
                setVisible(false, false);
                notifyHidden();
            }
        }
        return this;
    }

    @Override
    public boolean isShowing() {
        return isVisible();
    }

    @Override
    public void draw(Canvas canvas) {
        // The transformation matrix is applied first so show and hide effects reach all three
        // layers, and the icon is drawn last so it sits above the text and background.
        if (isVisible()) {
            canvas.save();
            canvas.concat(transformation.getMatrix());
            canvas.translate(offsetX, offsetY);
            if (background != null) {
                this.background.draw(canvas);
            }

            if (content != null) {
                this.content.draw(canvas);
            }

            if (icon != null) {
                icon.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Cancels any pending auto-hide, drops the content and hide listeners, and detaches this tip
     * from its text drawable.
     */
    void release() {
        unscheduleSelf(hideTask);
        contentListener = null;
        hideListener = null;
        if (content != null) {
            content.setListener(null);
        }
    }

    protected void notifyContentChanged() {
        if (this.contentListener != null) {
            contentListener.onContentChanged(this);
        }
    }

    Drawable getBackground() {
        return background;
    }

    public int getIconWidth() {
        return icon != null ? icon.getIntrinsicWidth() : 0;
    }

    @Override
    public int getIntrinsicHeight() {
        int height = content.getIntrinsicHeight();
        height += padding.top + padding.bottom;
        // icon above (2) or below (4) the content
        if (gravity == 2 || gravity == 4) {
            height += getIconHeight();
        }

        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        int width = content.getIntrinsicWidth();
        width += padding.left + padding.right;
        // icon left (1) or right (3) of the content
        if (gravity == 1 || gravity == 3) {
            width += getIconWidth();
        }
        return width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public int getIconHeight() {
        return icon != null ? icon.getIntrinsicHeight() : 0;
    }

    public void notifyDismiss() {
        if (this.dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (transitionAnimator != null) {
            // With no Transform set the frames change nothing, but the end of a hide still makes
            // the tip invisible.
            float fraction = (float) animation.getAnimatedValue();
            transitionAnimator.apply(fraction, transformation);
            // The transformation alpha, from 0 to 1, becomes 0 to 255 (for example 0.5 gives 127)
            // and is pushed down to every layer.
            setAlpha((int) (transformation.getAlpha() * 255));
            invalidateSelf();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Example with gravity 1: bounds 0,0,200,60, padding 10 on each side, a 24 by 24 icon,
        // offset 5 and text 100 by 30 put the icon at 0,5,24,29, the text at 34,10,134,40 and the
        // background at 24,0,144,50.
        int width = bounds.width();
        int height = bounds.height();

        int cWidth = content.getIntrinsicWidth();
        int cHeight = content.getIntrinsicHeight();

        int iWidth = icon != null ? icon.getIntrinsicWidth() : 0;
        int iHeight = icon != null ? icon.getIntrinsicHeight() : 0;

        int rContentWidth = width - padding.left - padding.right;
        int rContentHeight = height - padding.top - padding.bottom;

        boolean hasIcon = icon != null;
        // Starts as the full bounds; left and top gravity move its edge past the icon, and its
        // right and bottom edges are later recomputed from the content size.
        Rect right = new Rect(bounds);
        // 1: left, 2: top, 3: right, 4: bottom
        switch (gravity) {
            // For side icons, offset moves the icon down from the top edge; for top and bottom
            // icons, it moves the icon right from the left edge.
            case 3:
                if (hasIcon) {
                    icon.setBounds(right.right - iWidth, right.top + offset, right.right, right.top + offset + iHeight);
                }
                rContentWidth -= iWidth;
                break;
            case 1:
                if (hasIcon) {
                    icon.setBounds(right.left, right.top + offset, right.left + iWidth, right.top + offset + iHeight);
                }
                right.left += iWidth;
                rContentWidth -= iWidth;
                break;
            case 4:
                if (hasIcon) {
                    icon.setBounds(right.left + offset, right.bottom - iHeight, right.left + offset + iWidth, right.bottom);
                }
                rContentHeight -= iHeight;
                break;
            case 2:
                if (hasIcon) {
                    icon.setBounds(right.left + offset, right.top, right.left + offset + iWidth, right.top + iHeight);
                }
                right.top += iHeight;
                rContentHeight -= iHeight;
                break;
            default:
                if (hasIcon) {
                    // Any other gravity collapses the icon to an empty rectangle at the origin,
                    // and the content keeps the full padded area.
                    icon.setBounds(0, 0, 0, 0);
                }
                break;
        }


        int realCW = rContentWidth;
        int realCH = rContentHeight;

        // Empty text measures 0 wide, and then the content takes all the remaining width; the
        // height is always clamped to the space left.
        if (cWidth > 0) {
            realCW = Math.min(cWidth, rContentWidth);
        }

        realCH = Math.min(cHeight, rContentHeight);

        right.left += padding.left;
        right.top += padding.top;
        right.right = right.left + realCW;
        right.bottom = right.top + realCH;
        content.setBounds(right);

        // Removing the padding again turns the content rectangle into the background rectangle, so
        // the background hugs the padded text and stays clear of the icon's strip.
        right.left -= padding.left;
        right.top -= padding.top;
        right.right += padding.right;
        right.bottom += padding.bottom;
        if (background != null) {
            background.setBounds(right);
        }

    }

    @Override
    public void setAlpha(int alpha) {
        if (background != null) {
            this.background.setAlpha(alpha);
        }

        if (content != null) {
            this.content.setAlpha(alpha);
        }

        if (icon != null) {
            this.icon.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (background != null) {
            this.background.setColorFilter(cf);
        }
        if (content != null) {
            this.content.setColorFilter(cf);
        }
        if (icon != null) {
            this.icon.setColorFilter(cf);
        }
    }

}
