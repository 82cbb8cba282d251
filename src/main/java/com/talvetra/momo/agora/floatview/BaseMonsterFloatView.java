/*
 * A floating view that reacts only to touches inside rectangles registered with setTouchArea;
 * every other touch is rewritten to raw screen coordinates and dispatched to the hosting Activity.
 * Inside a registered area, a press starts a gesture that can drag the window, fire onFloatClick
 * on a near-stationary release, or snap to a screen edge. Window positions are clamped to min and
 * max bounds and shifted up by a cached status bar height. Dragging, edge snapping and touch slop
 * all start off or at zero, so a view must enable them itself. windowManager and layoutParams must
 * be assigned before a drag reaches updatePosition.
 */
package com.talvetra.momo.agora.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talvetra.framework.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMonsterFloatView extends RelativeLayout {
    private boolean detached;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    private float downRawX;
    private float downRawY;
    private boolean moved;
    private float rawX;
    private float rawY;
    private float touchDownX;
    private float touchDownY;
    private float touchOffsetX;
    private float touchOffsetY;
    private boolean canDrag;
    /**
     * Left at zero here, so any pointer movement at all marks the gesture as moved.
     */
    float touchSlop;
    public boolean stickyEdge;
    protected static int defaultSize = DensityUtils.dpToPx(57.0F);
    /**
     * Rectangles in view-local coordinates, compared against getX and getY; with none registered,
     * every touch is forwarded.
     */
    private List<RectF> touchAreas = new ArrayList<>();
    /**
     * True only for a gesture whose press landed inside a touch area; it decides whether later
     * events are handled here or forwarded.
     */
    private boolean touching;
    /**
     * -1 means not yet looked up; the first call to getStatusBarHeight caches the result.
     */
    private int statusBarHeight = -1;

    /**
     * Clamp bounds for the window position; at the full int range they never constrain anything.
     */
    private int minX = Integer.MIN_VALUE, maxX = Integer.MAX_VALUE;
    private int minY = Integer.MIN_VALUE, maxY = Integer.MAX_VALUE;

    public BaseMonsterFloatView(Context context) {
        super(context);
    }

    private boolean isInTouchArea(MotionEvent e) {
        if (touchAreas.size() <= 0) {
            return false;
        }

        for (RectF rect : touchAreas) {
            if (rect.contains(e.getX(), e.getY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires the view's context to be an Activity, or the cast fails; the event is moved to raw
     * coordinates because the Activity dispatches in screen space.
     */
    private void forwardTouchEvent(MotionEvent e) {
        e.setLocation(e.getRawX(), e.getRawY());
        ((Activity) getContext()).dispatchTouchEvent(e);
    }

    protected void onFloatClick() {
    }

    protected void updatePosition() {
        synchronized (this) {
            if (detached) {
                return;
            }
        }
        layoutParams.x = (int) (rawX - touchOffsetX);
        // Raw Y is stored unadjusted in this class, so the status bar height is subtracted here
        // instead; then each axis is clamped, e.g. a computed x of 950 with maxX 900 becomes 900.
        layoutParams.y = (int) (rawY - touchOffsetY - getStatusBarHeight());
        if (layoutParams.x > maxX) layoutParams.x = maxX;
        else if (layoutParams.x < minX) layoutParams.x = minX;
        if (layoutParams.y > maxY) layoutParams.y = maxY;
        else if (layoutParams.y < minY) layoutParams.y = minY;

        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
        }
    }

    public void onTouchReset() {

    }

    /**
     * Reads the platform status_bar_height dimension and caches it.
     */
    protected int getStatusBarHeight() {
        if (statusBarHeight == -1) {
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId >= 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setParams(final WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInTouchArea(event)) {
                    touching = true;
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();
                    downRawX = rawX = event.getRawX();
                    downRawY = event.getRawY();
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    touchDownX = rawX;
                    touchDownY = rawY;
                    moved = false;
                } else {
                    touching = false;
                }

                break;
            case MotionEvent.ACTION_MOVE: {
                if (touching) {
                    float curRawX = event.getRawX();
                    float curRawY = event.getRawY();
                    float dx = curRawX - downRawX;
                    float dy = curRawY - downRawY;
                    if (!moved) {
                        moved = (float) Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (moved) {
                        downRawX = curRawX;
                        downRawY = curRawY;
                    }
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    if (canDrag) {
                        updatePosition();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (touching) {
                    // Click if the release lies within 10 pixels of the press point on both axes.
                    if (Math.abs(touchDownX - rawX) < 10 && Math.abs(touchDownY - rawY) < 10) {
                        onFloatClick();
                    } else {
                        if (stickyEdge && canDrag) {
                            int screenWidth = DensityUtils.getScreenWidth();
                            //左右边界处理
                            if (rawX < screenWidth / 2) {
                                rawX = 0;
                            } else {
                                rawX = DensityUtils.getScreenWidth();
                            }
                            updatePosition();
                        }
                    }
                }
                break;
            // Outside touches reset state and report the event unhandled, without forwarding it to
            // the Activity.
            case MotionEvent.ACTION_OUTSIDE:
                onTouchReset();
                return false;
        }
        // Presses outside the touch areas, and every later event of that gesture, reach here and
        // go to the Activity after onTouchReset.
        if (!touching) {
            onTouchReset();
            forwardTouchEvent(event);
        }
        return true;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setStickyEdge(boolean stickyEdge) {
        this.stickyEdge = stickyEdge;
    }

    public void setTouchArea(RectF rect) {
        touchAreas.add(rect);
    }
}
