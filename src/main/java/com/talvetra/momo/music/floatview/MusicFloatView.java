package com.talvetra.momo.music.floatview;

import android.content.Context;
import android.widget.FrameLayout;

/** The floating music player; it is the manager's float view while it is attached to a window. */
public class MusicFloatView extends FrameLayout {
    public MusicFloatView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MusicFloatViewManager.floatView = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (MusicFloatViewManager.floatView == this) {
            MusicFloatViewManager.floatView = null;
        }
    }
}
