/*
 * Wraps a PopupWindow for subclasses. The constructor installs a touch interceptor that closes the
 * popup on a touch outside it. A subclass sets a content view and calls show, which runs the
 * onPrepare hook, applies the background and sets the touch, focus and outside-touch flags. show
 * only configures the window; it does not place it on screen.
 */
package com.talvetra.momo.android.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow {
    protected Context context;
    protected View contentView;
    protected Drawable background = null;
    protected PopupWindow popupWindow;
    protected WindowManager windowManager;

    public BasePopupWindow(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        // Outside touches close the popup and are consumed. Other events return false so the
        // window's normal handling still sees them. Every action is logged.
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("action event:", event.getAction() + "");
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        this.windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Runs inside show before the background is applied, so a subclass can still call
     * setBackground here.
     */
    protected void onPrepare() {
    }

    /**
     * Sets the background drawable of the popup window.
     *
     * @param background the background drawable to set
     */
    public void setBackground(Drawable background) {
        this.background = background;
    }


    /**
     * Stores the view as well, because show checks it and applies it again.
     */
    public void setContentView(View newcontentView) {
        this.contentView = newcontentView;
        popupWindow.setContentView(newcontentView);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Throws if no content view was set. Without a custom background an empty BitmapDrawable is
     * used, so the window always has some background drawable. Not focusable, so the window below
     * keeps input focus.
     */
    protected void show() {
        if (contentView == null) {
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");
        }
        onPrepare();
        if (this.background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setContentView(contentView);
    }

    /**
     * Any exception from the underlying dismiss is swallowed, so calling this is harmless even
     * when the popup cannot be closed.
     */
    public void dismiss() {
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
        }
    }

}
