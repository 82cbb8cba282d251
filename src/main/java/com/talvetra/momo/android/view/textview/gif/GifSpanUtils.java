/*
 * Static helpers that tie a TextView's gif spans to the view as their Drawable.Callback.
 * processGifText is the entry point used by setText: it unbinds the old text's spans and watchers,
 * binds the incoming text's spans to the view, and attaches the view's GifSpanWatcher.
 * updateDrawableSpan turns a frame from an APNG drawable into a redraw by re-setting the matching
 * span.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvetra.momo.apng.ApngDrawable;

public class GifSpanUtils {

    public static GifDrawableSpan findGifSpan(CharSequence spanText,
                                              Drawable drawable) {
        // Only APNG drawables can match; others always give null.
        if (drawable instanceof ApngDrawable) {
            GifDrawableSpan[] spans = getGifSpans(spanText);
            if (spans != null && spans.length > 0) {
                for (GifDrawableSpan span : spans) {
                    // Compared by identity; getDrawable returns the span's cached instance once it
                    // is loaded.
                    if (drawable == span.getDrawable()) {
                        return span;
                    }
                }
            }
        }
        return null;
    }

    public static CharSequence processGifText(TextView view,
                                              GifSpanWatcher spanWatcher,
                                              final CharSequence text) {
        // 清理已经存在的span watcher和回调
        try {
            // The old text is cleared first so its spans stop driving this view if they are reused
            // elsewhere.
            CharSequence spannable = view.getText();
            if (!TextUtils.isEmpty(spannable) && spannable instanceof Spannable) {
                Spannable spans = (Spannable) spannable;
                GifSpanUtils.clearSpanCallbacks(spans);
                GifSpanUtils.removeSpanWatchers(spans);
            }
        } catch (Exception e) {
            // ignore
        }

        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            GifSpanUtils.setSpanCallbacks(view, spannable);
            // Watchers carried in from other text are removed so the incoming text holds only this
            // view's watcher.
            GifSpanUtils.removeSpanWatchers(spannable);
            spanWatcher.attachTo(spannable);
        }
        // Returns the same object it was given, now carrying callbacks and the watcher span.
        return text;
    }

    public static void setSpanCallbacks(Drawable.Callback drawableCallback, Spannable spannable) {
        GifDrawableSpan[] spans = spannable.getSpans(0, spannable.length(), GifDrawableSpan.class);
        for (GifDrawableSpan span : spans) {
            span.setDrawableCallback(drawableCallback);
        }
    }

    public static void clearSpanCallbacks(Spannable spannable) {
        GifDrawableSpan[] spans = spannable.getSpans(0, spannable.length(), GifDrawableSpan.class);
        for (GifDrawableSpan span : spans) {
            span.setDrawableCallback(null);
        }
    }

    // 更新gif动画
    public static boolean updateDrawableSpan(TextView view, Drawable drawable) {
        CharSequence spanText = view.getText();
        if (!TextUtils.isEmpty(spanText)) {
            GifDrawableSpan span = findGifSpan(spanText, drawable);
            // Re-setting a span at its own range and flags makes the Editable notify its span
            // watchers, and that notification gets the text redrawn. Non-Editable text is not
            // updated here.
            if (span != null && spanText instanceof Editable) {
                final Editable editable = (Editable) spanText;
                editable.setSpan(span, editable.getSpanStart(span),
                        editable.getSpanEnd(span), editable.getSpanFlags(span));
            }
            // True for any non-empty text, even when no span matched or the text is not Editable.
            return true;
        }
        return false;
    }

    public static GifDrawableSpan[] getGifSpans(CharSequence spanText) {
        // Non-Spannable text gives null rather than an empty array, so callers must check.
        if (spanText instanceof Spannable) {
            final Spannable spannable = (Spannable) spanText;
            GifDrawableSpan[] spans = spannable.getSpans(0, spanText.length(),
                    GifDrawableSpan.class);
            return spans;
        }
        return null;
    }

    public static void removeSpanWatchers(Spannable spannable) {
        GifSpanWatcher[] spans = spannable.getSpans(0, spannable.length(), GifSpanWatcher.class);
        for (GifSpanWatcher watcher : spans) {
            spannable.removeSpan(watcher);
        }
    }
}
