package com.talvetra.momo.giftplayer.util;

/**
 * Text of a gift banner's count.
 */
public class GiftNumberUtils {

    /** The count as the banner shows it, such as "x12". */
    public static String formatCount(int count) {
        return "x" + count;
    }
}
