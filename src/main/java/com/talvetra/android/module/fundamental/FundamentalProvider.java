package com.talvetra.android.module.fundamental;

import kotlin.jvm.functions.Function1;

/**
 * What the fundamental module takes from the app.
 */
public interface FundamentalProvider {
    /** Turns the app's built-in emote codes in a text into images. */
    Function1<CharSequence, CharSequence> emoteConverter();
}
