/*
 * Image view that darkens its drawable while pressed. On down, if the view is clickable, it
 * multiplies the drawable by light gray. On up or cancel it clears the filter whatever the
 * clickable state. The event then goes to the superclass, so click handling is unchanged.
 */
package com.talvetra.momo.android.view.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 触摸时出现掩盖层的imageview
 *
 */
public class TouchOverlayImageView extends ImageView {



    public TouchOverlayImageView(Context context) {
        super(context);
    }

    public TouchOverlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchOverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(isClickable()){
                    Drawable d = getDrawable();
                    if (d != null) {
                        // mutate gives this drawable its own state, so the tint does not spread to
                        // other drawables loaded from the same resource.
                        d = d.mutate();
                        d.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                    Drawable d = getDrawable();
                    if (d != null) {
                        d = d.mutate();
                        d.clearColorFilter();
                    }
                break;
        }
        return super.onTouchEvent(event);
    }
}
