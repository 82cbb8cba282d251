/*
 * Object that is both a span covering the whole text and a text listener, so it follows gif spans
 * as they are added and removed. Added gif spans get the stored callback. A removed span is
 * unbound, and all spans still in the text are then rebound. After each edit the watcher re-spans
 * itself over the new length.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;

public class GifSpanWatcher implements SpanWatcher, TextWatcher {

	/**
	 * Usually the owning view, set once at construction.
	 */
	private Drawable.Callback callback;

    public GifSpanWatcher(Drawable.Callback callback) {
        this.callback = callback;
    }

	public void attachTo(Spannable spannable) {
		if (spannable != null) {
			// SPAN_INCLUSIVE_INCLUSIVE，优先级100
			spannable.setSpan(this, 0, spannable.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spannable.SPAN_PRIORITY_SHIFT));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
        // Re-setting the span moves it to cover the whole edited text, whatever its new length.
        attachTo(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onSpanAdded(Spannable text, Object what, int start, int end) {
		if (what instanceof GifDrawableSpan) {
            ((GifDrawableSpan) what).setDrawableCallback(callback);
		}
	}

	@Override
	public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart,
                              int nend) {

	}

	@Override
	public void onSpanRemoved(Spannable text, Object what, int start, int end) {
		// Unbinding runs before the remaining spans are rebound.
		if (what instanceof GifDrawableSpan) {
            ((GifDrawableSpan) what).setDrawableCallback(null);
		}

		//保证其余gif span仍绑定回调
		GifDrawableSpan[] spans = GifSpanUtils.getGifSpans(text);
		if (spans != null) {
			for (GifDrawableSpan span : spans) {
				if (span == null) continue;
                // Rebinding is repeated for every remaining span, whether or not it was already
                // bound.
                span.setDrawableCallback(callback);
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
