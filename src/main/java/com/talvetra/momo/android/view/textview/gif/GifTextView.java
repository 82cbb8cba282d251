/*
 * Text view that keeps gif spans animating. Every setText forces an editable buffer and passes the
 * text through GifSpanUtils.processGifText, which binds this view as the spans' drawable callback
 * and attaches a GifSpanWatcher. Frame requests then redraw the matching span. APNG frames are
 * posted on the view's handler, and callbacks are cleared on detach. gifSize and gifOffset come
 * from XML.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvetra.momo.apng.ApngDrawable;

/**
 * gif 支持
 */
public class GifTextView extends TextView {
    private GifSpanWatcher spanWatcher;
	protected int gifSize = 0;
	protected float gifOffset = 1f;

    public GifTextView(Context context) {
        this(context, null);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // setText may have run in the base constructor and already created the watcher.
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
		if(!GifSpanUtils.updateDrawableSpan(this, drawable)) {
			super.invalidateDrawable(drawable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Unbinds the spans so their drawables stop calling back into a detached view; any
			// exception is ignored.
			CharSequence text = getText();
			if(text instanceof Spannable) {
				GifSpanUtils.clearSpanCallbacks((Spannable)text);
			}
		} catch (Exception e) {
			//ignore
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Throwable e) {
			//ignore
		}
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		if(who instanceof ApngDrawable) {
			// when is an absolute uptime, so the delay is its distance from now.
			postDelayed(what, when - SystemClock.uptimeMillis());
		} else {
			super.scheduleDrawable(who, what, when);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The caller's type is ignored: the text must be an Editable for updateDrawableSpan to
		// re-set spans.
		type = BufferType.EDITABLE;
        // The base constructor can call setText before initAttributes, so the watcher is created
        // on demand.
        if (spanWatcher == null) {
            spanWatcher = new GifSpanWatcher(this);
        }
        super.setText(GifSpanUtils.processGifText(this, spanWatcher, text), type);
	}
}
