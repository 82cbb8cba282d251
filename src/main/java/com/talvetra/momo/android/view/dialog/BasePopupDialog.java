/*
 * Wraps a full-screen PopupWindow around an inflated content view and acts as that window's key,
 * touch and dismiss listener. The layout constructors inflate the view and call initPopup, which
 * builds the window. The show methods, dismiss, isShowing and setAnimationStyle all delegate to
 * that window, so one of those constructors or setContentViewWithFocus must run before any of
 * them. When focus is on, releasing a touch on the content view or releasing the back key closes
 * the window. Every close reaches the optional DismissCallback through onDismiss.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.talvetra.android.module.fundamental.R;

@Deprecated
public abstract class BasePopupDialog implements OnKeyListener, OnTouchListener, OnDismissListener {

    /**
     * Created only in initPopup; the context-only constructor leaves it null.
     */
    protected PopupWindow popupWindow = null;
    private View contentView = null;
    private DismissCallback dismissCallback = null;
    private PopupEventListener popupListener = null;
    protected Context context = null;

    public BasePopupDialog(Context context) {
        this.context = context;
    }

    public BasePopupDialog(Context context, int layoutId) {
        this(context, layoutId, true);
    }

    public BasePopupDialog(Context context, int layoutId, boolean focus) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        this.context = context;
        initPopup(focus);
    }

    private void initPopup(boolean focus) {
        // Both sizes are MATCH_PARENT, so the content view fills the window; the last argument
        // makes the window focusable so key events can reach the content view.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, focus);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Routes every close of the window, including ones not started through dismiss, to
        // onDismiss below.
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.Popup_Animation_DownUp);
        // Only a focusable popup gets the key and touch handlers; without focus neither the back
        // key nor a tap closes it, and callers must call dismiss themselves.
        if (focus) {
            contentView.setOnTouchListener(this);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(this);
            contentView.setFocusable(true);
            contentView.setClickable(true);
        }
    }

    public void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * 显示在view的下方
     * @param anchor
     */
    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * 显示在某个view相应坐标上
     * @param anchor
     * @param x
     * @param y
     */
    public void showAsDropDownAt(View anchor, int x, int y) {
        popupWindow.showAsDropDown(anchor, x, y);
    }

    /**
     * 显示在某个view相应的位置上
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 支持设置pop焦点
     * @param popContentView
     * @param focus
     */
    public void setContentViewWithFocus(View popContentView, boolean focus) {
        // Builds a new PopupWindow around the given view; the previous window is not dismissed
        // here, so close it first if it is showing.
        this.contentView = popContentView;
        initPopup(focus);
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     *按返回键时是否拦截关闭popUpWindow
     * @return 默认返回false，关闭；true时不关闭
     */
    protected boolean canDismissOnBack() {
        return false;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onDismiss() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on ACTION_UP only, so one back press dismisses once; when canDismissOnBack returns
        // true the event is returned unhandled and passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!canDismissOnBack()) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any finger release on the content view itself closes the popup, and returning true
        // consumes that event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    public static interface DismissCallback {
        public void onDismiss();
    }

    public interface PopupEventListener {
    }

}
