package com.talvetra.momo.util.jni;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's AES routines (a native library's work, done here in Java): AES-128-CBC with PKCS#5
 * padding, the key being the first 16 bytes of the SHA-256 of the given key bytes; an encoded
 * output starts with its random 16-byte IV. Outputs go into the caller's buffer; the return value
 * is the count of bytes written, or -1 when the input can't be decoded.
 */
public class Coded {
    private static final Coded INSTANCE = new Coded();
    private final SecureRandom random = new SecureRandom();

    public static Coded getInstance() {
        return INSTANCE;
    }

    /** The largest output for an input of this length: mode 1 encodes, mode 2 decodes. */
    public int computeOutputLength(int inputLength, int mode) {
        return mode == 1 ? 16 + (inputLength / 16 + 1) * 16 : inputLength;
    }

    public int aesEncode(byte[] in, int length, byte[] key, int keyLength, byte[] out) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, keyLength, iv).doFinal(in, 0, length);
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return 16 + sealed.length;
        } catch (Exception e) {
            return -1;
        }
    }

    public int aesDecode(byte[] in, int length, byte[] key, int keyLength, byte[] out) {
        try {
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, 16);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, keyLength, iv).doFinal(in, 16, length - 16);
            System.arraycopy(plain, 0, out, 0, plain.length);
            return plain.length;
        } catch (Exception e) {
            return -1;
        }
    }

    private static Cipher cipher(int mode, byte[] key, int keyLength, byte[] iv) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(key, 0, keyLength);
        byte[] k = new byte[16];
        System.arraycopy(sha.digest(), 0, k, 0, 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c;
    }
}
