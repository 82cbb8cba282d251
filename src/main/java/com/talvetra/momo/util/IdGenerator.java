package com.talvetra.momo.util;

import java.security.SecureRandom;
import java.util.UUID;

/** Ids for packets and calls. */
public class IdGenerator {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A new unique id. */
    public static String nextId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** length random letters and digits. */
    public static String randomString(int length) {
        StringBuilder b = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            b.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return b.toString();
    }
}
