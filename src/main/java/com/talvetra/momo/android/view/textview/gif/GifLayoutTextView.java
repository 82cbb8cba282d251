/*
 * Text view that draws a prebuilt StaticLayout and animates at most one APNG span in it. setLayout
 * finds the first GifDrawableSpan whose drawable is APNG, registers this view as its callback and
 * keeps it in drawableSpan. Frame requests from any APNG drawable then redraw the whole view.
 * Hiding the view with GONE unbinds the span, and detaching also stops the animation.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvetra.momo.android.view.textview.LayoutTextView;
import com.talvetra.momo.apng.ApngDrawable;

public class GifLayoutTextView extends LayoutTextView {
    /**
     * Holds only the first APNG span of the current layout; any later APNG spans in the same text
     * are not bound.
     */
    private GifDrawableSpan drawableSpan;
    protected int gifSize = 0;
    protected float gifOffset = 1f;

    protected boolean needHandleOnTouch;

    public GifLayoutTextView(Context context) {
        this(context, null);
    }

    public GifLayoutTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifLayoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GifTextAttributes attributes = new GifTextAttributes();
        attributes.loadAttributes(context, attrs, defStyleAttr, defStyleRes);
        this.gifSize = attributes.getGifSize();
        this.gifOffset = attributes.getGifOffset();
    }

    /**
     * The old span is unbound before it is dropped, so its drawable stops calling back into this
     * view.
     */
    private void releaseDrawableSpan() {
        if (drawableSpan != null) {
            drawableSpan.setDrawableCallback(null);
        }
        drawableSpan = null;
    }

    @Override
    protected boolean linksEnabled() {
        // Link handling is on only when setNeedHandleOnTouch(true) was called.
        return needHandleOnTouch;
    }

    public float getGifOffset() {
        return gifOffset;
    }

    public int getGifSize() {
        return gifSize;
    }

    /**
     * Returns the layout's text rather than TextView's own buffer, and null until a layout is set.
     */
    public CharSequence getText() {
        Layout layout = getLayout();
        if (layout != null) {
            return layout.getText();
        }
        return null;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Any APNG drawable triggers a full invalidate; there is no check that it belongs to this
        // layout.
        if (GifDrawableSpan.isApng(who)) {
            //绘制的控件为gif表情
            invalidate();
        } else {
            super.invalidateDrawable(who);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawableSpan != null) {
            drawableSpan.setDrawableCallback(null);
            // The span was picked by isApngDrawable, which already loaded the drawable, so this
            // returns the cached instance.
            Drawable drawable = drawableSpan.getDrawable();
            if (drawable instanceof ApngDrawable) {
                ((ApngDrawable) drawable).stop();//停止
            }
        }
        drawableSpan = null;
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (who instanceof ApngDrawable) {
            // Frames are posted only while the animation runs, so after stop() no new frames are
            // queued.
            if (((ApngDrawable) who).isRunning()) {
                postDelayed(what, when - SystemClock.uptimeMillis());
            }
        } else {
            super.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void setLayout(StaticLayout layout) {
        // Releases the previous layout's span first so it cannot keep this view as its callback.
        releaseDrawableSpan();
        CharSequence text = layout.getText();
        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            final Spannable spannable = (Spannable) text;
            final GifDrawableSpan[] spans = spannable.getSpans(0, spannable.length(),
                    GifDrawableSpan.class);
            if (spans == null) {
                return;//不使用gif动画
            }
            for (GifDrawableSpan span : spans) {
                if (span.isApngDrawable()) {
                    span.setDrawableCallback(this);
                    drawableSpan = span;
                    break;
                }
            }
        }
        // The layout is installed only after the span is bound, so the first draw already has a
        // callback.
        super.setLayout(layout);
    }

    public void setNeedHandleOnTouch(boolean needHandleOnTouch) {
        this.needHandleOnTouch = needHandleOnTouch;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE releases the span; INVISIBLE keeps the animation bound.
        if (visibility == GONE) {
            releaseDrawableSpan();
        }
        super.setVisibility(visibility);
    }
}
