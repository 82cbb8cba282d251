package com.talvetra.framework.view.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that floats over the app in a window of its own: it shows its layout, tells
 * handleClick which of its click views was tapped, and is added to and taken off the window
 * with its window parameters.
 */
public class BaseFloatView extends FrameLayout {
    protected final List<View> clickViews = new ArrayList<>();
    protected final WindowManager.LayoutParams originalWindowParams = new WindowManager.LayoutParams();
    private final View root;
    private final WindowManager windowManager;

    public BaseFloatView(Context context, AttributeSet attrs, int defStyle, int layoutRes) {
        super(context, attrs, defStyle);
        root = LayoutInflater.from(context).inflate(layoutRes, this, false);
        addView(root);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        originalWindowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        originalWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        originalWindowParams.format = PixelFormat.TRANSLUCENT;
        originalWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        originalWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public View getRoot() {
        return root;
    }

    /** Called with the id of the click view that was tapped. */
    protected void handleClick(int clickId) {
    }

    /** Puts the view in its window, once. */
    public void addToWindow() {
        for (View view : clickViews) {
            view.setOnClickListener(v -> handleClick(v.getId()));
        }
        if (getParent() == null && !isAttachedToWindow()) {
            setVisibility(VISIBLE);
            windowManager.addView(this, originalWindowParams);
        }
    }

    /** Takes the view off its window. */
    public void recycleView() {
        if (isAttachedToWindow()) {
            windowManager.removeView(this);
        }
    }
}
