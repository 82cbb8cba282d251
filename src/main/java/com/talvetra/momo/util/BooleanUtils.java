package com.talvetra.momo.util;

/** Helpers for Boolean values that may be null. */
public class BooleanUtils {
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }
}
