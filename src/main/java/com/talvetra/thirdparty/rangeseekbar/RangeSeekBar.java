package com.talvetra.thirdparty.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range between two bounds; the listener (a) hears each change
 * that a drag makes. Integer bounds give Integer values, others Double.
 */
public class RangeSeekBar<T extends Number> extends View {

    /** Hears the selected range change. */
    public interface a<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private T absoluteMin;
    private T absoluteMax;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private int pressedThumb;
    private a<T> listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setRangeValues(T min, T max) {
        absoluteMin = min;
        absoluteMax = max;
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        normalizedMin = Math.min(toNormalized(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(toNormalized(value), normalizedMin);
        invalidate();
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setOnRangeSeekBarChangeListener(a<T> listener) {
        this.listener = listener;
    }

    private double toNormalized(T value) {
        double span = absoluteMax.doubleValue() - absoluteMin.doubleValue();
        return span == 0 ? 0 : Math.max(0, Math.min(1, (value.doubleValue() - absoluteMin.doubleValue()) / span));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double v = absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
        if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        }
        return (T) Double.valueOf(v);
    }

    private float toX(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double fromX(float x) {
        float width = getWidth() - 2 * thumbRadius;
        return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (thumbRadius * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
        paint.setColor(0xFF3BB3FA);
        canvas.drawLine(toX(normalizedMin), cy, toX(normalizedMax), cy, paint);
        canvas.drawCircle(toX(normalizedMin), cy, thumbRadius, paint);
        canvas.drawCircle(toX(normalizedMax), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMin == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; 1 is the lower one, 2 the upper one, 3 either while they overlap.
                pressedThumb = Math.abs(event.getX() - toX(normalizedMin)) <= Math.abs(event.getX() - toX(normalizedMax)) ? 1 : 2;
                if (normalizedMin == normalizedMax) {
                    pressedThumb = 3;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            default:
                pressedThumb = 0;
                return true;
        }
    }

    private void moveThumb(float x) {
        if (pressedThumb == 3) {
            double target = fromX(x);
            if (target == normalizedMin) {
                return;
            }
            pressedThumb = target > normalizedMin ? 2 : 1;
        }
        if (pressedThumb == 1) {
            normalizedMin = Math.min(fromX(x), normalizedMax);
        } else if (pressedThumb == 2) {
            normalizedMax = Math.max(fromX(x), normalizedMin);
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
