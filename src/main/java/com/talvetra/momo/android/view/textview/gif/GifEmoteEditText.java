/*
 * Emote-aware edit field that adds gif span handling on top of the parent's emote conversion. Each
 * converted text gets this view bound as the callback of its gif spans, plus a GifSpanWatcher that
 * keeps later edits bound. XML attributes set the emoji size and multiplier. Callbacks are cleared
 * when the view leaves the window.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.talvetra.momo.android.view.MEmoteEditeText;
import com.talvetra.momo.apng.ApngDrawable;

/**
 * gif 支持
 */
public class GifEmoteEditText extends MEmoteEditeText {
    private GifSpanWatcher spanWatcher;

    public GifEmoteEditText(Context context) {
        this(context, null);
    }

    public GifEmoteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public GifEmoteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusableInTouchMode(true);
        if (spanWatcher == null) {
            spanWatcher = new GifSpanWatcher(this);
        }
        addTextChangedListener(spanWatcher);

        GifTextAttributes attributes = new GifTextAttributes();
        attributes.loadAttributes(context, attrs, defStyleAttr, defStyleRes);
        int size = attributes.getGifSize();
        // A size of 0 means the attribute was not set, so the parent's emoji size is left alone.
        if (size > 0) {
            setEmojiSize(size);
        }
        setEmojiSizeMultiplier(attributes.getGifOffset());
    }

    @Override
    public CharSequence convertEmote(CharSequence source) {
        if (spanWatcher == null) {
            spanWatcher = new GifSpanWatcher(this);
        }
        // The parent converts emote text first; gif spans in the result are then bound to this
        // view.
        return GifSpanUtils.processGifText(this, spanWatcher, super.convertEmote(source));
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (!GifSpanUtils.updateDrawableSpan(this, drawable)) {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unbinds every gif span so detached drawables stop calling back into this view; any
            // exception here is ignored.
            GifSpanUtils.clearSpanCallbacks(getText());
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (who instanceof ApngDrawable) {
            // when is an absolute uptime, so the delay is its distance from now; APNG frames are
            // posted on this view's handler.
            postDelayed(what, when - SystemClock.uptimeMillis());
        } else {
            super.scheduleDrawable(who, what, when);
        }
    }
}
