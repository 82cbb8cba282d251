/*
 * Lets a touch drag a child of this FrameLayout around inside its bounds, held within margins read
 * from layout attributes. onInterceptTouchEvent and onTouchEvent hand events to a ViewDragHelper,
 * and computeScroll advances any settle it runs. Which child may be captured, which child is
 * hit-tested first, and when a drag starts and ends all go through the DragListener; with none
 * set, no child is captured.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.talvetra.momo.R;

public class DraggableFrameLayout extends FrameLayout {

    private DragListener dragListener;

    public DraggableFrameLayout(Context context) {
        this(context, null);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    private ViewDragHelper dragHelper;

    /**
     * Margins are read by index from the DraggableFrameLayout styleable, each defaulting to 0
     * pixels.
     */
    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DraggableFrameLayout);
        leftMargin = typedArray.getDimensionPixelSize(1, 0);
        topMargin = typedArray.getDimensionPixelSize(3, 0);
        rightMargin = typedArray.getDimensionPixelSize(2, 0);
        bottomMargin = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();

        dragHelper = ViewDragHelper.create(this, 1, new ViewDragHelper.Callback() {

            private int priorityIndex;

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return dragListener != null && dragListener.canCaptureView(child);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the left edge between leftMargin and the width minus the child width minus
                // rightMargin; width 1000, child 200 and margins 20 give 20 to 780. Min is applied
                // last, so a child too wide for the space goes to the upper bound.
                return Math.min(Math.max(left, leftMargin), getWidth() - child.getMeasuredWidth() - rightMargin);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return Math.min(Math.max(top, topMargin), getHeight() - child.getMeasuredHeight() - bottomMargin);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range on both axes lets the helper apply its touch slop check and
                // capture a child even when that child consumes clicks.
                return getWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (dragListener == null) {
                    return;
                }

                // Only dragging and idle are reported; the settling state is ignored.
                switch (state) {
                    case ViewDragHelper.STATE_DRAGGING:
                        dragListener.onDragStarted();
                        break;
                    case ViewDragHelper.STATE_IDLE:
                        dragListener.onDragEnded();
                        break;
                }
            }

            @Override
            public int getOrderedChildIndex(int index) {
                priorityIndex = -1;
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (dragListener != null && dragListener.isPriorityChild(getChildAt(i))) {
                        priorityIndex = i;
                        break;
                    }
                }

                if (priorityIndex < 0) {
                    return index;
                }

                if (index == childCount - 1) {
                    return priorityIndex;
                } else {
                    return index >= priorityIndex ? index + 1 : index;
                }
            }
        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes the event so this view keeps receiving the rest of the gesture for the
        // helper.
        return true;
    }

    public void setOnDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    /**
     * 拖拽事件监听器
     */
    public interface DragListener {
        /**
         * @param child 即将被拖拽的view
         */
        boolean canCaptureView(View child);

        /**
         * 开始拖拽
         */
        void onDragStarted();

        /**
         * 拖拽结束
         */
        void onDragEnded();

        /**
         * 是否为优先参与拖拽判断的子view
         */
        boolean isPriorityChild(View child);
    }

}
