/*
 * A Button that checks phone binding before touches reach it. While needShow is true and
 * BindPhoneChecker reports a check is needed for the current mode, it shows the checker's prompt
 * and consumes the event, so no click happens. The checker is created in every constructor and
 * released on detach.
 */
package com.talvetra.momo.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 绑定手机检查器
 * <p/>
 * 需要做手机验证时拦截本按钮的点击
 */
public class BindPhoneCheckButton extends Button {
    private com.talvetra.momo.util.BindPhoneChecker phoneChecker;

    private boolean needShow = true;
    /**
     * -1 is the default mode passed to shouldCheck until setMode changes it.
     */
    private int mode = -1;

    public BindPhoneCheckButton(Context context) {
        super(context);
        initChecker();
    }

    public BindPhoneCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChecker();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BindPhoneCheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChecker();
    }

    private void initChecker() {
        phoneChecker = new com.talvetra.momo.util.BindPhoneChecker(getContext());
    }


    /**
     * true表示需要进行手机验证，拦截点击事件
     * false 表示不需要验证，不拦截点击事件
     *
     * @return
     */
    private boolean shouldIntercept() {
        // Turning needShow off skips the checker entirely.
        if (needShow == false) {
            return false;
        }
        if (phoneChecker != null && phoneChecker.shouldCheck(mode)) {
            phoneChecker.showCheck();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event of a gesture goes through this check, and returning true consumes it before
        // Button's own click handling.
        if (shouldIntercept()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The checker is released but kept, so after a re-attach the button still checks.
        if (phoneChecker != null) {
            phoneChecker.release();
        }
        super.onDetachedFromWindow();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }
}
