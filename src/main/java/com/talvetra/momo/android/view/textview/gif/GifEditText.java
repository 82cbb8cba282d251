/*
 * Editable text field that keeps animated spans running. One GifSpanWatcher is registered as a
 * text listener, and every setText passes through GifSpanUtils.processGifText, which binds this
 * view as the drawable callback of each gif span. Animation frames come back through
 * invalidateDrawable and scheduleDrawable. gifSize and gifOffset are read from XML attributes.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talvetra.momo.apng.ApngDrawable;

/**
 * gif 支持
 **/
public class GifEditText extends EditText {
    private GifSpanWatcher spanWatcher;
    protected int gifSize = 0;
    protected float gifOffset = 1f;

    public GifEditText(Context context) {
        this(context, null);
    }

    public GifEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public GifEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusableInTouchMode(true);
        // The base constructor may already have called setText, which created the watcher, so the
        // existing watcher is reused here.
        if (spanWatcher == null) {
            spanWatcher = new GifSpanWatcher(this);
        }
        addTextChangedListener(spanWatcher);

        GifTextAttributes attributes = new GifTextAttributes();
        attributes.loadAttributes(context, attrs, defStyleAttr, defStyleRes);
        this.gifSize = attributes.getGifSize();
        this.gifOffset = attributes.getGifOffset();
    }

    protected int getGifSize() {
        // An explicit size wins; otherwise the text size is scaled, so 40px text with offset 1.2
        // gives 48.
        return (gifSize > 0) ? gifSize : Math.round(getTextSize() * gifOffset);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // updateDrawableSpan returns true for any non-empty text, so the default invalidation runs
        // only when the text is empty.
        if (!GifSpanUtils.updateDrawableSpan(this, drawable)) {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (who instanceof ApngDrawable) {
            // when is an absolute uptime, so the delay is its distance from now; APNG frames are
            // posted on this view's own handler.
            postDelayed(what, when - SystemClock.uptimeMillis());
        } else {
            super.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // setText can run from the base constructor before initAttributes, so the watcher is
        // created here on demand.
        if (spanWatcher == null) {
            spanWatcher = new GifSpanWatcher(this);
        }
        super.setText(GifSpanUtils.processGifText(this, spanWatcher, text), type);
    }
}
