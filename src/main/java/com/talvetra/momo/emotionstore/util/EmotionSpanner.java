package com.talvetra.momo.emotionstore.util;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.momo.util.MomoKit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows emotes in a text at a given icon size: the built-in emote images already in it are sized,
 * and emotion-store emotes, written "[name|et|...]", get an image.
 */
public class EmotionSpanner {
    private static final Pattern STORE_EMOTION = Pattern.compile("\\[[^\\[\\]]*?\\|et\\|[^\\[\\]]*?\\]");

    public static CharSequence parse(CharSequence text, int size) {
        return parseWithLimit(text, size, Integer.MAX_VALUE);
    }

    /** Dynamic emotions are shown by their still image, as static ones are. */
    public static CharSequence parseDynamicStatic(CharSequence text, int size) {
        return parse(text, size);
    }

    /** Only emotes that end within the first limit characters are shown as images. */
    public static CharSequence parseWithLimit(CharSequence text, int size, int limit) {
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        for (ImageSpan span : out.getSpans(0, out.length(), ImageSpan.class)) {
            if (out.getSpanEnd(span) > limit) {
                out.removeSpan(span);
            } else {
                span.getDrawable().setBounds(0, 0, size, size);
            }
        }
        Matcher m = STORE_EMOTION.matcher(out);
        while (m.find() && m.end() <= limit) {
            if (out.getSpans(m.start(), m.end(), ImageSpan.class).length == 0) {
                Drawable image = MomoKit.getContext().getResources().getDrawable(R.drawable.emotion_store_placeholder);
                image.setBounds(0, 0, size, size);
                out.setSpan(new ImageSpan(image), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }
}
