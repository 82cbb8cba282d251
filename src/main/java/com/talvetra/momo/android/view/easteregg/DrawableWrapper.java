/*
 * Wraps another drawable so it can be dragged, scaled and offset without changing the inner
 * drawable's bounds. setBounds records the base rectangle and passes it to the inner drawable. The
 * translation fields hold the offset that draw applies, and moveTo mirrors it into currentBounds.
 * A touch starts a drag only inside an enlarged hit area, moves the offset by pointer deltas and
 * records the release velocity; programmatic translation is ignored while a drag is active. The
 * anchor, offsets, tap count and the fixed and moved flags are state kept for callers, and
 * TRANSLATE_X and TRANSLATE_Y expose the offsets as animatable properties.
 */
package com.talvetra.momo.android.view.easteregg;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.core.view.MotionEventCompat;

public class DrawableWrapper extends Drawable {
    /**
     * Animator property for the horizontal offset. Setting it goes through translateX, which also
     * sets the vertical offset to zero.
     */
    public static final TranslateProperty TRANSLATE_X = new TranslateProperty("TranslateX");
    public static final TranslateProperty TRANSLATE_Y = new TranslateProperty("TranslateY");
    private Drawable drawable;

    private boolean dragging = false;
    private boolean hidden = false;
    private int activePointer = -1;
    private float velocityX;
    private float velocityY;
    private float offsetX;
    private float offsetY;
    /**
     * Set once by initAnchor until resetAnchor or reset unlocks it.
     */
    private int anchor = 0;
    private boolean anchorLocked = false;
    /**
     * Half of the base size, recomputed in setBounds and used to widen the hit area on every side.
     */
    private float halfWidth = 0f;
    private float halfHeight = 0f;
    private VelocityTracker velocityTracker;
    private int tapCount = 0;
    private boolean fixed = false;
    private boolean moved = false;
    private float translateX;
    private float translateY;
    /**
     * baseBounds is the untranslated rectangle from setBounds; currentBounds is that rectangle
     * shifted by the integer part of the translation.
     */
    private Rect baseBounds;
    private Rect currentBounds;
    private float scale =1f;

    public DrawableWrapper() {
        baseBounds = new Rect();
        currentBounds = new Rect();
    }

    public DrawableWrapper(Drawable drawable) {
        this();
        setDrawable(drawable);
    }

    // The touch area extends half the drawable's size beyond its translated bounds.
    private boolean hitTest(float x, float y) {
        if (drawable == null || baseBounds.isEmpty()) {
            return false;
        }
        // Example: base left 100 and right 200, with translateX 10 and halfWidth 50, accept x from
        // 60 up to but not including 260.
        return x >= baseBounds.left + translateX - halfWidth && x < baseBounds.right + translateX + halfWidth &&
                y >= baseBounds.top + translateY - halfHeight && y < baseBounds.bottom + translateY + halfHeight;

    }

    private void moveTo(float newX, float newY) {
        translateX = newX;
        translateY = newY;
        if (currentBounds != null) {
            // The float translation is truncated toward zero, so a translation of 10.7 shifts
            // currentBounds by 10 while draw uses 10.7.
            currentBounds.set(baseBounds.left + (int) newX, baseBounds.top + (int) newY,
                    baseBounds.right + (int) newX, baseBounds.bottom + (int) newY);
        }
        invalidateSelf();
    }

    public int getAnchor() {
        return anchor;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    /**
     * Sets an absolute offset, not a relative one, and is ignored while a drag controls the
     * position.
     */
    public void translateBy(float x, float y) {
        if (dragging) {
            return;
        }
        moveTo(x, y);
    }

    /**
     * Only the first call after construction, resetAnchor or reset takes effect; later calls leave
     * the anchor unchanged.
     */
    public void initAnchor(int anchor) {
        if (anchorLocked) {
            return;
        }
        anchorLocked = true;
        this.anchor = anchor;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Pointer position from the previous DOWN or MOVE of the current drag, used to turn absolute
     * coordinates into deltas.
     */
    private float lastX;
    private float lastY;
    /**
     * Returns true while this event continues a drag, so the caller can consume it. A DOWN outside
     * the hit area returns false, as do an UP or CANCEL and any MOVE without a drag.
     */
    public boolean onTouchEvent(MotionEvent event) {
        final int actionMasked = MotionEventCompat.getActionMasked(event);
        float x = event.getX();
        float y = event.getY();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                dragging = hitTest(x, y);
                if (dragging) {
                    lastX = x;
                    lastY = y;
                    // A tracker that is still held is cleared so samples from an earlier gesture
                    // do not affect the new velocity.
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                velocityTracker.addMovement(event);
                moveTo(translateX + x - lastX, translateY + y - lastY);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return false;
                }
                velocityTracker.addMovement(event);
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                velocityX = velocityTracker.getXVelocity();
                velocityY = velocityTracker.getYVelocity();
                // The tracker goes back to the pool after each drag, so a new one is obtained on
                // the next DOWN.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return dragging;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void resetAnchor(int anchor) {
        this.anchor = anchor;
        anchorLocked = false;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public float getVelocityX() {
        return velocityX;
    }

    /**
     * Sets an absolute horizontal offset and also sets the vertical offset to 0; ignored while
     * dragging.
     */
    public void translateX(float x) {
        if (dragging) {
            return;
        }
        moveTo(x, 0);
    }

    /**
     * Mirror of translateX: sets the horizontal offset to 0.
     */
    public void translateY(float y) {
        if (dragging) {
            return;
        }
        moveTo(0, y);
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null && !hidden) {
            canvas.save();
            // Scaling comes before translation and pivots on the base center, so the offset is
            // scaled too: with scale 2 and translateX 10, the drawable moves 20 pixels.
            canvas.scale(scale,scale, baseBounds.centerX(), baseBounds.centerY());
            canvas.translate(translateX, translateY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getTranslateY() {
        return translateY;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : 0;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public int getTapCount() {
        return tapCount;
    }

    /**
     * Counts taps and marks the wrapper as moved until clearMoved or reset clears the flag.
     */
    public void onTap() {
        tapCount++;
        moved = true;
    }

    public boolean isMoved() {
        return moved;
    }

    public void clearMoved() {
        moved = false;
    }

    public boolean isFixed() {
        return fixed;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Restores translation, velocities, flags, tap count and offsets and unlocks the anchor. It
     * keeps the anchor value, the scale, the drawable and the base bounds.
     */
    public void reset() {
        translateY = translateX = velocityX = velocityY = 0f;
        dragging = hidden = anchorLocked = false;
        currentBounds.set(baseBounds);
        tapCount = 0;
        fixed = false;
        offsetX = offsetY = 0f;
        moved = false;
    }

    public boolean isIdle() {
        return !dragging;
    }

    public int getBaseWidth() {
        return baseBounds.width();
    }

    public Rect getCurrentBounds() {
        return currentBounds;
    }

    public Rect getBaseBounds() {
        return baseBounds;
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Recomputes the half sizes used for hit testing. currentBounds restarts at the new base
        // while the translation fields keep their values, so the two agree again after the next
        // moveTo.
        baseBounds.set(left, top, right, bottom);
        halfWidth = baseBounds.width() * 0.5f;
        halfHeight = baseBounds.height() * 0.5f;
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
        }
        currentBounds.set(baseBounds);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public String toString() {
        return "DrawableWrapper{" +
                "mDrawable=" + drawable +
                ", translateX=" + translateX +
                ", translateY=" + translateY +
                ", baseBounds=" + baseBounds +
                '}';
    }

    private static final class TranslateProperty extends Property<DrawableWrapper, Float> {

        public TranslateProperty(String name) {
            super(Float.class, name);
        }

        @Override
        public Float get(DrawableWrapper object) {
            // An unknown property name returns null.
            Float result = null;
            String name = getName();
            if (name == null) {
                return result;
            }
            switch (name) {
                case "TranslateX":
                    result = object.getTranslateX();
                    break;
                case "TranslateY":
                    result = object.getTranslateY();
                    break;
            }
            return result;
        }

        @Override
        public void set(DrawableWrapper object, Float value) {
            String name = getName();
            if (name == null) {
                return;
            }
            switch (name) {
                case "TranslateX":
                    object.translateX(value);
                    break;
                case "TranslateY":
                    object.translateY(value);
                    break;
            }
        }
    }
}
