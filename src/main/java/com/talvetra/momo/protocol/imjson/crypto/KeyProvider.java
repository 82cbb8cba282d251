package com.talvetra.momo.protocol.imjson.crypto;

/**
 * The room IM protocol's packet key and frame limits. The key is the protocol's fixed key plus
 * its postfix; the server holds the same.
 */
public class KeyProvider {
    private static final String KEY_PREFIX = "imroom-";
    private static final String KEY_POSTFIX = "aes-v1";

    public String getKey() {
        return KEY_PREFIX + KEY_POSTFIX;
    }

    public String getKeyPostfix() {
        return KEY_POSTFIX;
    }

    /** The largest plain packet that one frame takes. */
    public int getEncodeLimit() {
        return 64 * 1024;
    }

    /** The largest encrypted frame that is read. */
    public int getDecodeLimit() {
        return 64 * 1024 + 32;
    }
}
