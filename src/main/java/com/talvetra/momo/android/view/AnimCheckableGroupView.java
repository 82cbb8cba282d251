package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text items of which one at most is checked. A tap checks an item, or unchecks it when it
 * is already checked (a cancel); the check colour fades in, the tapped item bounces, and every frame
 * redraws the group.
 */
public class AnimCheckableGroupView extends View {
    private static final int NORMAL_COLOR = 0xFFEEEEEE;
    private static final int CHECKED_COLOR = 0xFF3BB3FA;

    /** Told of each check (cancel false) and uncheck (cancel true). */
    public interface OnItemCheckedListener {
        void onChecked(CheckableItem item, boolean cancel);
    }

    public interface InvalidateListener {
        void needInvalidate(boolean needInvalidate);
    }

    private final List<CheckableItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF itemRect = new RectF();
    private CheckableItem checkedItem;
    private OnItemCheckedListener onItemCheckedListener;

    public AnimCheckableGroupView(Context context) {
        this(context, null);
    }

    public AnimCheckableGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public CheckableItem addItem(String text) {
        CheckableItem item = new CheckableItem(text);
        item.checkedListener = new AnimCheckableGroupViewCheckedListener(this, item);
        item.invalidateListener = new AnimCheckableGroupViewInvalidateListener(this);
        items.add(item);
        invalidate();
        return item;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        onItemCheckedListener = listener;
    }

    public CheckableItem getCheckedItem() {
        return checkedItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !items.isEmpty() && getWidth() > 0) {
            int index = (int) (event.getX() * items.size() / getWidth());
            if (index >= 0 && index < items.size()) {
                CheckableItem item = items.get(index);
                item.setChecked(!item.checked);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float width = (float) getWidth() / items.size();
        for (int i = 0; i < items.size(); i++) {
            CheckableItem item = items.get(i);
            itemRect.set(i * width, 0, (i + 1) * width, getHeight());
            itemRect.inset(itemRect.width() * (1 - item.scale) / 2, itemRect.height() * (1 - item.scale) / 2);
            paint.setColor(ColorUtils.blendARGB(NORMAL_COLOR, CHECKED_COLOR, item.progress));
            canvas.drawRoundRect(itemRect, itemRect.height() / 2, itemRect.height() / 2, paint);
            paint.setColor(ColorUtils.blendARGB(Color.DKGRAY, Color.WHITE, item.progress));
            canvas.drawText(item.text, itemRect.centerX(), itemRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** An item reports its own change: a check unchecks the item checked before it. */
    static void updateCheckedItem(AnimCheckableGroupView view, CheckableItem item,
                                  CheckableItem newItem, boolean cancel) {
        if (cancel) {
            if (view.checkedItem == item) {
                view.checkedItem = null;
            }
        } else {
            CheckableItem old = view.checkedItem;
            view.checkedItem = item;
            if (old != null && old != item) {
                old.setChecked(false);
            }
        }
        if (view.onItemCheckedListener != null) {
            view.onItemCheckedListener.onChecked(newItem, cancel);
        }
    }

    static void invalidateIfNeeded(AnimCheckableGroupView view, boolean needInvalidate) {
        if (needInvalidate) {
            view.invalidate();
        }
    }

    public static class CheckableItem {
        final String text;
        boolean checked;
        /** 0 unchecked to 1 checked; animated. */
        float progress;
        /** The bounce of a tapped item, 1 at rest. */
        float scale = 1;
        private final ValueAnimator checkAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        private final ValueAnimator bounceAnimator = ValueAnimator.ofFloat(1, 0.9f, 1).setDuration(200);
        private OnItemCheckedListener checkedListener;
        private InvalidateListener invalidateListener;

        CheckableItem(String text) {
            this.text = text;
            checkAnimator.addUpdateListener(new AnimCheckableGroupViewItemUpdateListener(this));
            bounceAnimator.addUpdateListener(new AnimCheckableGroupViewItemFrameListener(this));
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            if (this.checked == checked) {
                return;
            }
            this.checked = checked;
            checkAnimator.cancel();
            checkAnimator.setFloatValues(progress, checked ? 1 : 0);
            checkAnimator.start();
            if (checked) {
                bounceAnimator.start();
            }
            checkedListener.onChecked(this, !checked);
        }

        static void updateProgress(CheckableItem item, ValueAnimator animation) {
            item.progress = (Float) animation.getAnimatedValue();
            item.invalidateListener.needInvalidate(true);
        }

        static void updateScale(CheckableItem item, ValueAnimator animation) {
            item.scale = (Float) animation.getAnimatedValue();
            item.invalidateListener.needInvalidate(true);
        }
    }
}
