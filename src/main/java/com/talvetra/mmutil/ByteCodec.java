package com.talvetra.mmutil;

import android.util.Base64;

/** Bytes to their Base64 text bytes (no line breaks). */
public class ByteCodec {
    public static byte[] encode(byte[] bytes) {
        return Base64.encode(bytes, Base64.NO_WRAP);
    }
}
