/*
 * A draggable floating window view that inflates a given layout into itself and repositions itself
 * through the WindowManager. Each move updates the window position while dragging is enabled. On
 * release, a small displacement counts as a click; otherwise the window snaps to the nearer left
 * or right screen edge. setParams must supply the layout params before the first drag, because
 * position updates write into them. After detach, or after a single-click view has handled its
 * click, position updates stop.
 */
package com.talvetra.momo.agora.floatview;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.utils.DensityUtils;

/**
 * 悬浮窗基类
 */
public abstract class BaseFloatView extends RelativeLayout {
    /**
     * When false, handleClick acts on the first click only and then blocks further clicks and
     * position updates.
     */
    private boolean canMultiClicked = false;//能重复点击
    private boolean clickHandled;
    /**
     * Set on detach or by a handled single click; updatePosition returns early while it is true.
     */
    private boolean detached = false;

    private WindowManager windowManager;
    final float touchSlop;
    private WindowManager.LayoutParams layoutParams;
    public boolean stickyEdge = true;

    private boolean moved;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private float rawX;
    private float rawY;
    /**
     * Finger position inside the view at press time, subtracted from the raw pointer so the same
     * point of the window stays under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private boolean canDrag = true;

    public BaseFloatView(Context context, int viewResId) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(viewResId, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void updatePosition() {
        if (detached) {
            return;
        }

        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);

        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            MDLog.printErrStackTrace("COMMON", e);
        }
    }

    /**
     * 处理没有事件时的点击事件
     */
    public void onFloatClick() {
    }

    /**
     * 是否允许重复点击：设置true能重复点击，否则只处理一次点击，
     * 避免多次点击（最典型的就是执行startActivity）时引起不必要的问题
     */
    public void setCanMultiClicked(boolean canMultiClicked) {
        this.canMultiClicked = canMultiClicked;
    }

    /**
     * With multi-click off, the first call sets both flags, so later calls return at once and the
     * window can no longer be moved; with it on, the call changes nothing.
     */
    protected void handleClick() {
        if (!canMultiClicked) {
            if (clickHandled) {//避免多次点击（最典型的就是执行startActivity）时引起不必要的问题
                return;
            }
            detached = true;//记得在执行成功的点击事件之后，设置detached = true
            clickHandled = true;
        }
    }

    /**
     * Top of the visible display frame, subtracted from raw Y so the Y values live in the window's
     * layout space.
     */
    private int getStatusBarHeight() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    public void setParams(final WindowManager.LayoutParams params) {
        layoutParams =  params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = rawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                downX = rawX;
                downY = rawY;
                moved = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float curRawX = event.getRawX();
                float curRawY = event.getRawY();
                float dx = curRawX - downRawX;
                float dy = curRawY - downRawY;
                if (!moved) {
                    // The drag is recognised once the distance from the anchor reaches touch slop,
                    // e.g. dx 6 and dy 8 give 10, which passes a slop of 8; after that the anchor
                    // follows the pointer.
                    moved = (float) Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (moved) {
                    downRawX = curRawX;
                    downRawY = curRawY;
                }
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                if (canDrag) {
                    updatePosition();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // A release within 10 pixels of the press point on both axes counts as a click,
                // whatever the moved flag says.
                if (Math.abs(downX - rawX) < 10 && Math.abs(downY - rawY) < 10) {
                    handleClick();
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
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setStickyEdge(boolean stickyEdge) {
        this.stickyEdge = stickyEdge;
    }
}
