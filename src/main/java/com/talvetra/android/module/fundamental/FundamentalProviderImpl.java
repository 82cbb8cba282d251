package com.talvetra.android.module.fundamental;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.util.MomoKit;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

/**
 * The app's side of the fundamental module. Built-in emotes are written "[name]"; the names and
 * their icons are the arrays emote_names and emote_icons.
 */
public class FundamentalProviderImpl implements FundamentalProvider {
    private static final Pattern EMOTE = Pattern.compile("\\[([^\\[\\]|]+)\\]");

    @Override
    public Function1<CharSequence, CharSequence> emoteConverter() {
        return text -> {
            Resources res = MomoKit.getContext().getResources();
            List<String> names = Arrays.asList(res.getStringArray(R.array.emote_names));
            TypedArray icons = res.obtainTypedArray(R.array.emote_icons);
            int size = DensityUtils.dpToPx(20f);
            SpannableStringBuilder out = new SpannableStringBuilder(text);
            Matcher m = EMOTE.matcher(text);
            while (m.find()) {
                int index = names.indexOf(m.group(1));
                if (index >= 0) {
                    Drawable icon = icons.getDrawable(index);
                    icon.setBounds(0, 0, size, size);
                    out.setSpan(new ImageSpan(icon), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            icons.recycle();
            return out;
        };
    }
}
