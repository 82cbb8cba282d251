/*
 * A RelativeLayout that blocks touches to itself and all its children while BindPhoneChecker says
 * phone verification is needed for the current mode, and shows the checker's prompt instead. The
 * notShow flag bypasses the check, and the checker is released on detach.
 */
package com.talvetra.momo.android.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BindPhoneCheckLayout extends RelativeLayout {

    private boolean notShow = false;
    private com.talvetra.momo.util.BindPhoneChecker phoneChecker;
	/**
	 * 0 is the default mode passed to shouldCheck until setMode changes it.
	 */
	private int mode = 0;

    public BindPhoneCheckLayout(Context context) {
        super(context);
        initChecker();
    }

	public BindPhoneCheckLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChecker();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BindPhoneCheckLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
        initChecker();
	}

    private void initChecker() {
        phoneChecker = new com.talvetra.momo.util.BindPhoneChecker(getContext());
    }


    /**
     *
     * true表示需要进行手机验证，拦截点击事件
     * false 表示不需要验证，不拦截点击事件
     *
     * @return
     */
    private boolean shouldIntercept() {
        if (notShow) {
            return false;
        }
        // No null check is needed because every constructor creates the checker.
        if (phoneChecker.shouldCheck(mode)) {
            showPhoneCheck();
            return true;
        }
        return false;
    }

    private void showPhoneCheck() {
        phoneChecker.showCheck();
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Intercepting at dispatch stops the event before it reaches any child view.
		if(shouldIntercept()){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		phoneChecker.release();
		super.onDetachedFromWindow();
	}

    public void setMode(int mode) {
		this.mode = mode;
	}

    public void setNotShow(boolean notShow) {
        this.notShow = notShow;
    }

}
