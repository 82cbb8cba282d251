/*
 * Serves as the single object a dialog is given for cancel, click, dismiss, key and show events,
 * and hands each event to whichever delegate is registered for it. Click delegates are keyed by
 * the which value the dialog passes, so each button can have its own handler. A dismiss event runs
 * the dismiss delegate first and then releases every delegate, so any registration must happen
 * before the dialog is dismissed.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.KeyEvent;

/**
 * Forwards dialog callbacks to the registered listeners; all listeners are dropped
 * once the dialog is dismissed, and later registrations are ignored.
 */
public class DialogListenerHub implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener, DialogInterface.OnShowListener {
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Maps a click's which value to its handler, and registering again for the same which replaces
     * the earlier handler.
     */
    private final SparseArray<DialogInterface.OnClickListener> clickListeners;
    private DialogInterface.OnDismissListener dismissListener;

    private DialogInterface.OnKeyListener keyListener;
    /**
     * Set by release and never reset, so a hub cannot take new delegates after a dismiss.
     */
    private boolean released = false;
    private DialogInterface.OnShowListener showListener;

    public DialogListenerHub() {
        // The initial capacity is three, and SparseArray grows if more which keys are registered.
        clickListeners = new SparseArray(3);
    }

    public void release() {
        released = true;
        cancelListener = null;
        dismissListener = null;
        showListener = null;
        keyListener = null;
        clickListeners.clear();
    }

    public void setOnClickListener(int which, DialogInterface.OnClickListener listener) {
        if (released) {
            return;
        }
        this.clickListeners.put(which, listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (released) {
            return;
        }
        this.cancelListener = cancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (released) {
            return;
        }
        this.dismissListener = dismissListener;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        if (released) {
            return;
        }
        this.keyListener = keyListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener showListener) {
        if (released) {
            return;
        }
        this.showListener = showListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener == null) {
            return;
        }
        cancelListener.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A which with no registered handler, which covers every click after release, is ignored.
        DialogInterface.OnClickListener listener = clickListeners.get(which);
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener == null) {
            release();
            return;
        }
        // Release runs after the delegate, and on both paths, so the delegate is still called once
        // and no delegate stays referenced after dismissal.
        dismissListener.onDismiss(dialog);
        release();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyListener == null) {
            // Returning false reports the key as unhandled, so the dialog keeps its own key
            // handling.
            return false;
        }
        return keyListener.onKey(dialog, keyCode, event);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (showListener == null) {
            return;
        }
        showListener.onShow(dialog);
    }
}
