/*
 * Keeps a TextView acting as focused at all times. isFocused always reports true, and loss of view
 * or window focus is never passed on to TextView. Focus-dependent behaviour such as a marquee
 * therefore keeps running.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollAlwaysTextView extends TextView {

    public ScrollAlwaysTextView(Context context) {
        this(context, null);
    }


    public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScrollAlwaysTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean isFocused() {
        return true;
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains reach TextView; losses are dropped.
        if (focused) {
            super.onFocusChanged(true, direction, previouslyFocusedRect);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(true);
        }
    }
}
