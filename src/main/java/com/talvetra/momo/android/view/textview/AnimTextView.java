/*
 * Erases a band of the TextView's own pixels with a CLEAR-mode rectangle held at a fixed place, so
 * text moved by view translation disappears as it crosses the band. Attributes, first from an
 * optional referenced style and then from the view itself, set direction, band position and band
 * size. onMeasure caches the size, rebuilds the band rectangle and, when asked, offsets the view
 * by its own size so the text starts hidden. onDraw draws the text and then undoes the current
 * translation before drawing the band, which is why the translation setters record their values.
 */
package com.talvetra.momo.android.view.textview;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.momo.android.R;

public class AnimTextView extends androidx.appcompat.widget.AppCompatTextView {

    private int measuredWidth;
    private int measuredHeight;
    /**
     * Fraction of width or height where the band's fixed edge sits; 0.8 on a 100 px tall view puts
     * it at 80.
     */
    private float fixedPoint = 0.8f;
    /**
     * Direction 0 to 3 as in the switches below; any other value leaves the band rect and the
     * translation unchanged.
     */
    private int animType = 0;
    private int color = Color.RED;
    /**
     * A negative value stretches the band to the view edge; onMeasure copies this into clearSize.
     */
    private int initClearSize = -1;
    private int clearSize;
    private Rect clipRect;
    private Paint paint;
    private int animDuration = 3000;
    private int clearAnimDuration = 1000;
    private Animator animator;
    private boolean dirty = false;
    private float translationX;
    private float translationY;

    private boolean notShowTextAtFirst = false;
    private boolean unusedFlag = false;
    private int unusedCount = 0;

    public AnimTextView(Context context) {
        this(context, null);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        clipRect = new Rect();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A hardware layer gives the CLEAR paint in onDraw the view's own offscreen pixels to
        // erase.
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(color);

        if (context != null && attrs != null) {

            TypedArray a = null;
            Resources.Theme theme = context.getTheme();
            a = theme.obtainStyledAttributes(attrs, R.styleable.AnimTextView, defStyleAttr, defStyleRes);
            TypedArray styleA = null;
            // Values from a referenced atv_style are applied first, so attributes written directly
            // on the view override them.
            int style = a.getResourceId(R.styleable.AnimTextView_atv_style, -1);
            if (style != -1) {
                styleA = theme.obtainStyledAttributes(style, R.styleable.AnimTextView);
            }

            applyAttributes(styleA);
            applyAttributes(a);

        }
    }

    private void applyAttributes(TypedArray a) {
        if (a != null) {
            // Only attributes actually present are visited, so absent ones keep the field
            // defaults; the array is recycled afterwards.
            int attrCount = a.getIndexCount();
            for (int i = 0; i < attrCount; i++) {
                int idx = a.getIndex(i);
                if (idx == R.styleable.AnimTextView_atv_tran_anim_duration) {

                    setAnimDuration(a.getInt(idx, animDuration));

                } else if (idx == R.styleable.AnimTextView_atv_anim_type) {

                    setAnimType(a.getInt(idx, animType));

                } else if (idx == R.styleable.AnimTextView_atv_clear_size) {

                    setInitClearSize(a.getDimensionPixelSize(idx, -1));

                } else if (idx == R.styleable.AnimTextView_atv_fixed_point) {

                    setFixedPoint(a.getFloat(idx, fixedPoint));

                } else if (idx == R.styleable.AnimTextView_atv_clear_anim_duration) {

                    setClearAnimDuration(a.getInt(idx, clearAnimDuration));

                } else if (idx == R.styleable.AnimTextView_atv_not_show_text_first) {

                    setNotShowTextAtFirst(a.getBoolean(idx, notShowTextAtFirst));

                }
            }
            a.recycle();
        }
    }

    private void applyTranslation() {
        // Moves the view a full measured size against its direction of travel, e.g. type 0 on a
        // 100 px tall view gets translationY 100.
        if (notShowTextAtFirst) {
            switch (animType) {
                case 0://从下向上
                    setTranslationY(measuredHeight);
                    break;
                case 1://从上到下
                    setTranslationY(-measuredHeight);
                    break;
                case 2://从右到左
                    setTranslationX(measuredWidth);
                    break;
                case 3://从左到右
                    setTranslationX(-measuredWidth);
                    break;
            }
        }
    }

    private void updateClipRect() {
        int x = (int) (measuredWidth * fixedPoint);
        int y = (int) (measuredHeight * fixedPoint);

        switch (animType) {
            case 0://从下向上
                // Worked example: type 0, height 100, fixedPoint 0.8 and clearSize 30 give y 80
                // and a rect from 50 to 80. A clearSize of -1, or one over 80, stretches the rect
                // to top 0.
                int bottom = clearSize < 0 || (y - clearSize < 0) ? 0 : y - clearSize;
                clipRect.set(0, bottom, measuredWidth, y);
                break;
            case 1://从上到下
                // The downward case: y 80 plus 30 exceeds 100, so bottom is clamped to 100.
                int bottom0 = y + clearSize > measuredHeight || clearSize < 0 ? measuredHeight : y + clearSize;
                clipRect.set(0, y, measuredWidth, bottom0);
                break;
            case 2://从右到左
                int left = x < clearSize || clearSize < 0 ? 0 : x - clearSize;
                clipRect.set(left, 0, x, measuredHeight);
                break;
            case 3://从左到右
                int right = x + clearSize > measuredWidth || clearSize < 0 ? measuredWidth : x + clearSize;
                clipRect.set(x, 0, right, measuredHeight);
                break;
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            if (animator.isRunning()) animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // The clip is in the translated view's coordinates, so nothing drawn outside the padding
        // box shows.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), measuredWidth - getPaddingRight(), measuredHeight - getPaddingBottom());//do cliping because of translating
        super.onDraw(canvas);
        // Undoing the translation keeps the band where the untranslated view would be, while the
        // text moves through it.
        canvas.translate(-translationX, -translationY);
        canvas.drawRect(clipRect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Replaces any value from setClearSize on every measure pass.
        clearSize = initClearSize;
        updateClipRect();
        applyTranslation();
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
        dirty = true;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
        dirty = true;
        // Before the first measure the sizes are zero, and onMeasure rebuilds the rect later. This
        // setter does not invalidate, so the change shows on the next draw.
        if (measuredWidth > 0) {
            updateClipRect();
        }
    }

    public void setClearAnimDuration(int clearAnimDuration) {
        this.clearAnimDuration = clearAnimDuration;
        dirty = true;
    }

    /**
     * Only this setter invalidates; the value lasts until the next onMeasure resets it to
     * initClearSize.
     */
    public void setClearSize(int clearSize) {
        this.clearSize = clearSize;
        updateClipRect();
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        if (paint != null)
            paint.setColor(color);
    }

    public void setFixedPoint(float fixedPoint) {
        this.fixedPoint = fixedPoint;
        dirty = true;
        if (measuredWidth > 0) {
            updateClipRect();
        }
    }

    public void setInitClearSize(int initClearSize) {
        this.initClearSize = initClearSize;
        this.clearSize = initClearSize;
        if (measuredWidth > 0) {
            updateClipRect();
        }
    }

    public void setNotShowTextAtFirst(boolean notShowTextAtFirst) {
        this.notShowTextAtFirst = notShowTextAtFirst;
        if (measuredWidth > 0) {
            applyTranslation();
        }

    }

    /**
     * Records the value so onDraw can undo it.
     */
    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        this.translationX = translationX;
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        this.translationY = translationY;
    }
}
