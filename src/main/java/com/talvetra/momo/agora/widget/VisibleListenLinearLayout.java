/*
 * A LinearLayout that reports each setVisibility call on itself to a single registered listener.
 */
package com.talvetra.momo.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可见性变化监听LinearLayout
 * <p>
 * PS: 正常还是适用监听，但是在有些场景无法监听改变，比如父容器visibility的变化
 *
 */
public class VisibleListenLinearLayout extends LinearLayout {
    private OnVisibleChangedListener listener;

    public VisibleListenLinearLayout(Context context) {
        super(context);
    }

    public VisibleListenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibleListenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVisibleChangedListener(OnVisibleChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The listener runs after the view state is updated. It gets the requested value on every
        // call, even when that equals the current visibility. Setting a new listener replaces the
        // old one, and null removes it.
        super.setVisibility(visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }

    public interface OnVisibleChangedListener {
        void onVisibilityChanged(int visibility);
    }
}
