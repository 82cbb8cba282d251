/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on an OnGestureListener. The
 * create method picks the implementation by platform level and then sets the listener.
 * SingleTouchDetector tracks one reference point and a VelocityTracker, which it turns into drags
 * and flings. MultiTouchDetector picks which pointer feeds those coordinates. ScaleTouchDetector
 * also feeds each event to a ScaleGestureDetector first.
 */
package com.talvetra.momo.android.view.photoview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureDetector
{
    /**
     * Assigned only by create after construction; onTouchEvent calls it on the first drag, so it
     * must be set by then.
     */
    OnGestureListener listener;

    public static TouchGestureDetector create(Context context, OnGestureListener gestureListener) {
        TouchGestureDetector detector;
        final int sdk = Build.VERSION.SDK_INT;
        // Below level 5 only single-pointer coordinates are read, below 8 an active pointer is
        // tracked, and from 8 on pinch scaling is added.
        if (sdk < 5) {
            detector = new SingleTouchDetector(context);
        } else if (sdk < 8) {
            detector = new MultiTouchDetector(context);
        } else {
            detector = new ScaleTouchDetector(context);
        }
        detector.listener = gestureListener;
        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract boolean isScaling();

    public interface OnGestureListener {
        void onDrag(float dx, float dy);
        void onFling(float startX, float startY, float velocityX,
            float velocityY);
        void onScale2(float scaleFactor, float focusX, float focusY);
    }

    private static class SingleTouchDetector extends TouchGestureDetector {
        final float minFlingVelocity;
        final float touchSlop;
        float lastX;
        float lastY;

        private boolean isDragging;
        private VelocityTracker velocityTracker;

        public SingleTouchDetector(Context context)
        {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean isScaling()
        {
            return false;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new tracker is obtained for each gesture and recycled on up or cancel.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);

                    lastX = getEventX(ev);
                    lastY = getEventY(ev);
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE: {
                        final float x = getEventX(ev);
                        final float y = getEventY(ev);
                        final float dx = x - lastX;
                        final float dy = y - lastY;

                        // A drag starts once the distance from the reference point reaches
                        // touchSlop. With a slop of 8, a move of 6,6 gives about 8.49, and that
                        // first onDrag reports the whole 6,6.
                        if (!isDragging) {
                            isDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                        }

                        if (isDragging) {
                            listener.onDrag(dx, dy);
                            lastX = x;
                            lastY = y;
                            if (velocityTracker != null) {
                                velocityTracker.addMovement(ev);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL: {
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP: {
                        if (isDragging && (velocityTracker != null)) {
                            lastX = getEventX(ev);
                            lastY = getEventY(ev);
                            velocityTracker.addMovement(ev);
                            // Velocity is in pixels per second. A fling fires only when the faster
                            // axis reaches minFlingVelocity, and both velocities are passed
                            // negated.
                            velocityTracker.computeCurrentVelocity(1000);
                            final float vX = velocityTracker.getXVelocity();
                            final float vY = velocityTracker.getYVelocity();
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                    }
                    break;
            }

            // Always claims the event so the rest of the gesture keeps arriving.
            return true;
        }

        float getEventX(MotionEvent event) {
            return event.getX();
        }
        float getEventY(MotionEvent event) {
            return event.getY();
        }
    }

    private static class MultiTouchDetector extends SingleTouchDetector {
        /**
         * Set to -1 (INVALID_POINTER_ID) when no gesture is active. The index is worked out again
         * on every event.
         */
        private int activePointerId = -1;
        private int activePointerIndex = 0;

        public MultiTouchDetector(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int pointerId = ev.getPointerId(pointerIndex);
                        // When the tracked finger lifts, another finger takes over and the
                        // reference point moves to it. Otherwise the next move would report the
                        // gap between the fingers as a drag.
                        if (pointerId == activePointerId) {
                            // The active pointer went up: switch to the other one
                            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                            activePointerId = ev.getPointerId(newPointerIndex);
                            lastX = ev.getX(newPointerIndex);
                            lastY = ev.getY(newPointerIndex);
                        }
                    } break;
            }
            // With no active pointer, id 0 is looked up. The resulting index is what getEventX and
            // getEventY read during the superclass handling.
            int pointerId = activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0;
            activePointerIndex = ev.findPointerIndex(pointerId);
            return super.onTouchEvent(ev);
        }


        @Override
        float getEventX(MotionEvent event) {
            // If the indexed read throws, for example on an index of -1, the first pointer's
            // coordinates are used.
            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        float getEventY(MotionEvent event) {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }
    }


    private static class ScaleTouchDetector extends MultiTouchDetector {
        private final ScaleGestureDetector scaleDetector;
        private final OnScaleGestureListener scaleListener = new OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale2(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };

        public ScaleTouchDetector(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event before the drag handling does, so a pinch can
            // also produce drag callbacks.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }
}
