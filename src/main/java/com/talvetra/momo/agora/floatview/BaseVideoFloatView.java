/*
 * A base floating window for video chat that drags freely and always snaps to the left or right
 * screen edge on release. A near-stationary release calls the onFloatClick hook instead. The
 * constructor calls the initView hook, so a subclass builds its views there. releaseEngine routes
 * into onEngineReady with a null engine, letting subclasses rebuild their display through one
 * path. Once the view is detached, the closed flag stops further position updates.
 */
package com.talvetra.momo.agora.floatview;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.util.crash.CrashReporter;

import io.agora.rtc2.RtcEngine;

/**
 * 悬浮窗基类
 */
public class BaseVideoFloatView extends RelativeLayout {
    /**
     * Set on detach; checked under the view's lock by updatePosition.
     */
    protected boolean closed = false;
    private WindowManager windowManager;
    final float touchSlop;
    private WindowManager.LayoutParams layoutParams;

    private boolean moved;
    private float downRawX;
    private float downRawY;
    /**
     * Press point kept for click detection, separate from downRawX and downRawY, which advance
     * during a drag; downRawY2 has the status bar height already removed, like rawY.
     */
    private float downRawX2;
    private float downRawY2;
    private float rawX;
    private float rawY;
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * initView runs inside this constructor, before a subclass's own field initializers, so
     * subclass fields set in initView must not also have initializers.
     */
    public BaseVideoFloatView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initView(context);
    }

    /**
     * Requires setParams to have been called; layout failures are reported rather than thrown.
     */
    private void updatePosition() {
        synchronized (this) {
            if (closed) {
                return;
            }
        }

        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);

        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            CrashReporter.reportThrowable(e);
        }
    }

    /**
     * 处理没有事件时的点击事件
     */
    protected void onFloatClick() {
    }

    private int getStatusBarHeight() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    @Override
    protected void onDetachedFromWindow() {
        closed = true;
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
                downRawX2 = downRawX = rawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                downRawY2 = rawY;
                moved = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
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
                rawY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;
            }
            case MotionEvent.ACTION_UP:
                // Example: press at (200, 500) and release at (205, 508) is within 10 on both
                // axes, so it counts as a click and the window is not snapped.
                if (Math.abs(downRawX2 - rawX) < 10 && Math.abs(downRawY2 - rawY) < 10) {
                    onFloatClick();
                } else {
                    int screenWidth = DensityUtils.getScreenWidth();
                    //左右边界处理
                    if (rawX < screenWidth / 2) {
                        rawX = 0;
                    } else {
                        rawX = DensityUtils.getScreenWidth();
                    }
                    updatePosition();
                }
                break;
        }
        return true;
    }

    protected void initView(Context context) {
    }

    protected void onEngineReady(RtcEngine engine) {
    }

    /**
     * Passes null, so overriders must not rely on the engine argument.
     */
    protected void releaseEngine() {
        onEngineReady(null);
    }

    protected void setStatus(int status) {
    }
}
