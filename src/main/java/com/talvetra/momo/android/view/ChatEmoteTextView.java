/*
 * Emote text view that first lets the parent parse emotes, then attaches a ChatEmoteSpan to each
 * bracketed token containing "|et|". Results are kept in a cache of 20 entries that all instances
 * share.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.LruCache;

import com.talvetra.momo.plugin.emote.ChatEmoteSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可以显示表情的TextView
 */
public class ChatEmoteTextView extends MEmoteTextView {

    /**
     * Static, so every instance shares the same 20 most recently stored results.
     */
    private static final LruCache<CharSequence, CharSequence> emoteCache = new LruCache<>(20);

    public ChatEmoteTextView(Context context) {
        super(context);
    }

    public ChatEmoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEmoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CharSequence parseEmotes(CharSequence text) {
        // Null input gives an empty string and is never cached.
        if (text == null) {
            return "";
        }
        CharSequence result = emoteCache.get(text);
        if (result != null) {
            return result;
        }
        CharSequence parsed = super.parseEmotes(text);
        boolean added = false;
        SpannableStringBuilder ssb = new SpannableStringBuilder(parsed);
        // Matches a bracketed run with no inner brackets that contains "|et|" followed by any
        // number of "|"-separated pieces. For example, "[a|et|b|c]" matches as a whole, while
        // "[a|b]" does not.
        Pattern expPattern = Pattern.compile("(\\[[.[^\\[\\]]]*?\\|et\\|([.[^\\[\\]]]*?\\|)*[.[^\\[\\]]]*?\\])");
        Matcher matcher = expPattern.matcher(parsed);
        while (matcher.find()) {
            added = true;
            int start = matcher.start();
            int end = matcher.end();
            ssb.setSpan(new ChatEmoteSpan(matcher.group()), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The builder is returned only when at least one span was set; otherwise the parent's
        // result is returned unchanged.
        result = added ? ssb : parsed;
        emoteCache.put(parsed, result);
        return result;
    }
}
