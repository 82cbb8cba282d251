/*
 * Draws a filled background circle with a ring of drawables ("bubbles") spaced evenly around its
 * center, and can turn the ring one slot at a time. init reads styled attributes twice, first from
 * an optional preset style and then from the view's own attributes, so the direct values win.
 * During an animation, onAnimationUpdate stores the animated angle in rotateAngle and redraws.
 * When the animation ends, the list itself is shifted by one position, rotateAngle goes back to 0,
 * and the listener is handed the new drawable at index 0. onMeasure supplies the center and radius
 * that both drawing passes rely on.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.drawable.ColorShapeDrawable;

import java.util.ArrayList;

public class FilterCircleSwitchView extends View {
    /**
     * Order sets each bubble's slot: index 0 is drawn first, is the only one turned by
     * rotateAngle, and is what getTopDrawable returns.
     */
    private ArrayList<Drawable> bubbleColors;
    private Paint paint;
    private Paint backPaint;
    private int bubbleRadius = 12;
    private int backgroundColor = Color.LTGRAY;
    /**
     * Base distance from the view center to each bubble center; bubbleOffset holds the live value
     * that may shrink during animation.
     */
    private float bubbleCenterOffset = 10;
    private PointF center;
    private int circleRadius;
    private float rotateAngle = 0;
    /**
     * Divides 10000 to give the animation duration in milliseconds, so 5 gives 2000 ms; it must
     * not be 0, because integer division by zero throws.
     */
    private int speed = 5;
    /**
     * 0 makes bubbleOffset follow calcOffset while animating; any other value keeps the offset
     * fixed.
     */
    private int animType = 0;
    /**
     * 360 divided by the bubble count, so three bubbles sit 120 degrees apart.
     */
    private float anglePerColor;
    private float bubbleOffset;
    private ValueAnimator animator;
    private boolean reverseDirection = false;
    private boolean forwardDirection = false;
    private boolean firstAtTop = false;
    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new FilterCircleSwitchViewAnimationListener(this);
    private FilterCircleSwitchView.OnTopColorChangedListener onTopColorChangedListener;

    /**
     * The list shift and the angle reset happen together, so the bubbles end up where the
     * animation left them without a visible jump.
     */
    private final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            FilterCircleSwitchView.this.rotateColors();
            rotateAngle = 0;
            invalidate();
            if (onTopColorChangedListener != null) {
                onTopColorChangedListener.onTopColorChanged(getTopDrawable());
            }
        }
    };

    public FilterCircleSwitchView(Context context) {
        this(context, null);
    }

    public FilterCircleSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterCircleSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    /**
     * Keeps a moving bubble on the straight chord between two neighbouring slots instead of the
     * circle. The result is offset·cos(h)/cos(angle−h), where h is half of anglePerColor. With
     * three bubbles and offset 10, h is 60: angle 0 or 120 gives 10, and angle 60 gives 10·0.5 =
     * 5.
     */
    private float calcOffset(float angle) {
        float halfAngle = anglePerColor / 2;
        return (float) (bubbleCenterOffset * (Math.sin((90 - halfAngle) * Math.PI / 180) / Math.sin((90 - angle + halfAngle) * Math.PI / 180)));
    }

    /**
     * The list and paints must exist before the edit-mode preview adds colors.
     */
    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        bubbleColors = new ArrayList<>(3);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        center = new PointF();

        if (isInEditMode()) {
            addColor(Color.RED);
            addColor(Color.GREEN);
            addColor(Color.BLUE);
        }
        final Resources.Theme theme = context.getTheme();
        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.FilterCircleSwitchView, defStyle, defStyleRes);
        TypedArray preset = null;
        // index 6: preset style resource
        int presetResId = attributes.getResourceId(6, -1);
        if (presetResId != -1) {
            preset = theme.obtainStyledAttributes(presetResId, R.styleable.FilterCircleSwitchView);
        }
        applyAttributes(preset);
        applyAttributes(attributes);
        // applyAttributes only stores the flag, so this call is what actually sets the xfermode.
        setFirstAtTop(firstAtTop);
    }

    /**
     * An empty list leaves the previous angle in place, which is 0 at first.
     */
    private void updateAngle() {
        if (!bubbleColors.isEmpty()) {
            anglePerColor = 360F / bubbleColors.size();
        }
    }

    /**
     * The absolute value lets negative angles, such as those of a reverse turn, give the same
     * offset as positive ones.
     */
    void onAnimationUpdate(final ValueAnimator animator) {
        final float angle = (float) animator.getAnimatedValue();
        rotateAngle = angle;
        if (animType == 0) {
            bubbleOffset = calcOffset(Math.abs(rotateAngle));
        }

        invalidate();
    }

    /**
     * Accepts null when there is no preset. getIndex visits only the attributes actually present,
     * so absent ones keep their current values. The array is recycled here, so callers must not
     * use it afterwards.
     */
    private void applyAttributes(TypedArray attributes) {
        if (attributes != null) {
            int size = attributes.getIndexCount();
            for (int i = 0; i < size; i++) {
                int index = attributes.getIndex(i);
                // indices into R.styleable.FilterCircleSwitchView
                switch (index) {
                    case 4:
                        setBubbleRadius(attributes.getDimensionPixelOffset(index, bubbleRadius));
                        break;
                    case 3:
                        setBubbleCenterOffset(attributes.getDimensionPixelOffset(index, (int) bubbleCenterOffset));
                        break;
                    case 1:
                        // setSpeed also creates the animator as a side effect.
                        setSpeed(attributes.getInt(index, this.speed));
                        break;
                    case 0:
                        setBackColor(attributes.getColor(index, this.backgroundColor));
                        break;
                    case 5:
                        firstAtTop = attributes.getBoolean(index, this.firstAtTop);
                        break;
                    case 2:
                        animType = attributes.getInt(index, this.animType);
                        break;
                }
            }
            attributes.recycle();
        }
    }

    private void drawBackground(Canvas canvas) {
        backPaint.setColor(backgroundColor);
        canvas.drawCircle(center.x, center.y, circleRadius, backPaint);
    }

    /**
     * Reverse moves the last entry to the front, so [A,B,C] becomes [C,A,B]. Forward moves the
     * first entry to the end, so it becomes [B,C,A]. Reverse wins if both flags are set, and the
     * list is unchanged if neither is.
     */
    private void rotateColors() {
        if (bubbleColors == null || bubbleColors.isEmpty()) return;
        if (reverseDirection) {
            int count = bubbleColors.size();
            Drawable drawable = bubbleColors.get(count - 1);
            for (int i = count - 1; i >= 0; i--) {
                if (i > 0) {
                    bubbleColors.set(i, bubbleColors.get(i - 1));
                } else {
                    bubbleColors.set(i, drawable);
                }
            }
        } else if (forwardDirection) {
            Drawable drawable = bubbleColors.get(0);
            int count = bubbleColors.size();
            for (int i = 0; i < count; i++) {
                if (i < count - 1) {
                    bubbleColors.set(i, bubbleColors.get(i + 1));
                } else {
                    bubbleColors.set(i, drawable);
                }
            }
        }
    }

    /**
     * Every bubble is placed at the same point above the center, and the canvas rotation builds up
     * between bubbles. Bubble i therefore lands at rotateAngle + i·anglePerColor degrees
     * clockwise, for example 0, 120 and 240 with three bubbles at rest. A null entry also skips
     * its rotation, so later bubbles move back one slot. restore removes the accumulated rotation.
     */
    private void drawBubbles(Canvas canvas) {
        canvas.save();
        int cx = (int) center.x;
        int cy = (int) (center.y - bubbleOffset);
        int size = bubbleColors.size();
        Drawable d;
        for (int i = 0; i < size; i++) {
            d = bubbleColors.get(i);
            if (d != null) {
                if (d instanceof ColorShapeDrawable) {
                    ColorShapeDrawable sd = (ColorShapeDrawable) d;
                    sd.setCircle(true);
                    sd.setCenter(cx, cy);
                    sd.setRadius(bubbleRadius);
                }
                // Bounds are set on every drawable, because only a ColorShapeDrawable is given the
                // center and radius directly.
                d.setBounds(cx - bubbleRadius, cy - bubbleRadius, cx + bubbleRadius, cy + bubbleRadius);

                float angle = i == 0 ? rotateAngle : anglePerColor;
                if (angle != 0) {
                    canvas.rotate(angle, center.x, center.y);
                }
                d.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Created on first need. The update listener and end listener are attached once, so repeated
     * calls don't stack them.
     */
    private void ensureAnimator() {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.addUpdateListener(animatorUpdateListener);
            animator.setDuration(10000 / speed);
            animator.addListener(animatorListener);
        }
    }

    /**
     * All color bubbles share paint, so setXfermode affects every one of them at once.
     */
    public void addColor(int color) {
        addDrawable(new ColorShapeDrawable(paint, color));
    }

    /**
     * The spacing is recomputed, but no redraw is requested.
     */
    public void addDrawable(Drawable d) {
        bubbleColors.add(d);
        updateAngle();
    }

    public int getAnimType() {
        return animType;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getBubbleCenterOffset() {
        return bubbleCenterOffset;
    }

    /**
     * Returns the live list; direct edits skip updateAngle, so the spacing can go stale.
     */
    public ArrayList<Drawable> getBubbleColors() {
        return bubbleColors;
    }

    public int getBubbleRadius() {
        return bubbleRadius;
    }

    public int getColorSize() {
        return bubbleColors.size();
    }

    public int getSpeed() {
        return speed;
    }

    public Drawable getTopDrawable() {
        if (bubbleColors != null && !bubbleColors.isEmpty()) {
            return bubbleColors.get(0);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawBubbles(canvas);
    }

    /**
     * The radius comes from the padded content box, while the center comes from the full measured
     * size. For example, 200×100 with no padding gives radius 50 and center (100, 50).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        circleRadius = Math.min(width, height) / 2;
        center.set(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setBackColor(int backColor) {
        this.backgroundColor = backColor;
        backPaint.setColor(backgroundColor);
    }

    /**
     * Also resets the live offset, so a change made mid-animation snaps the bubbles to the new
     * distance.
     */
    public void setBubbleCenterOffset(float bubbleCenterOffset) {
        this.bubbleCenterOffset = bubbleCenterOffset;
        this.bubbleOffset = bubbleCenterOffset;
    }

    public void setBubbleRadius(int bubbleRadius) {
        this.bubbleRadius = bubbleRadius;
    }

    /**
     * DST_OVER paints new pixels behind those already drawn, so where bubbles overlap the earlier
     * ones, starting with index 0, stay in front.
     */
    public void setFirstAtTop(boolean firstAtTop) {
        this.firstAtTop = firstAtTop;
        if (firstAtTop) {
            setXfermode(PorterDuff.Mode.DST_OVER);
        } else {
            setXfermode((Xfermode) null);
        }
    }

    public void setOnTopColorChangedListener(FilterCircleSwitchView.OnTopColorChangedListener onTopColorChangedListener) {
        this.onTopColorChangedListener = onTopColorChangedListener;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        ensureAnimator();
        animator.setDuration(10000 / speed);
    }

    /**
     * A null mode is ignored rather than clearing the current xfermode.
     */
    public void setXfermode(PorterDuff.Mode mode) {
        if (mode != null) {
            setXfermode(new PorterDuffXfermode(mode));
        }
    }

    /**
     * A software layer is used whenever an xfermode is set; clearing it switches back to a
     * hardware layer.
     */
    public void setXfermode(Xfermode xfermode) {
        if (xfermode != null) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        paint.setXfermode(xfermode);
        invalidate();
    }

    public interface OnTopColorChangedListener {
        void onTopColorChanged(Drawable drawable);
    }
}
