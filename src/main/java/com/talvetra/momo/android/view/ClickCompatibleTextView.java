/*
 * A text view that suppresses its own click and long-click handling during a touch in which a span
 * was marked as clicked. An ACTION_DOWN clears the mark, package code can set it through
 * setSpanClicked, and performClick and performLongClick skip the listeners while it is set.
 * Listener presence is tracked so clickability can be restored after a movement method is
 * installed.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

public class ClickCompatibleTextView extends MEmoteTextView {
    private boolean hasClickListener;
    private boolean hasLongClickListener;
    /**
     * Reset on every ACTION_DOWN, so a mark set during one touch never blocks clicks in a later
     * touch.
     */
    private boolean spanClicked = false;


    public ClickCompatibleTextView(Context context) {
        super(context);
    }

    public ClickCompatibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickCompatibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            spanClicked = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // When a span already handled this touch, return false without calling super, so the
        // view's OnClickListener does not fire as well.
        if (!spanClicked) {
            return super.performClick();
        }
        return false;
    }


    @Override
    public boolean performLongClick() {
        // Same guard as performClick: a span click in this touch blocks the view's long-click
        // listener.
        if (!spanClicked) {
            return super.performLongClick();
        }
        return false;
    }

    /**
     * TextView.setMovementMethod can switch clickable and long-clickable on. Re-applying them from
     * the tracked listener flags keeps a view with no listeners from becoming clickable just
     * because links were enabled.
     */
    public void setMovementMethodCompat(MovementMethod movement) {
        setMovementMethod(movement);
        setClickable(hasClickListener);
        setLongClickable(hasLongClickListener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Recorded before super so setMovementMethodCompat knows whether a click listener exists;
        // passing null clears the flag.
        hasClickListener = (l != null);
        super.setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        hasLongClickListener = (l != null);
        super.setOnLongClickListener(l);
    }

    /**
     * Package-private, so only code in this package can mark the current touch as handled by a
     * span.
     */
    void setSpanClicked(boolean flag) {
        spanClicked = flag;
    }
}
