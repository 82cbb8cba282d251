/*
 * Encrypts and decrypts packets through the native Coded codec, with a key read from KeyProvider
 * on each call. Each direction sizes its output with computeOutputLength, using mode 1 for encode
 * and 2 for decode. It reuses its own 1024-byte scratch buffer when the output fits and allocates
 * otherwise, then returns a fresh array holding the first rc bytes. Both methods lock the instance
 * because the scratch buffers are shared between calls.
 */
package com.talvetra.momo.ad;

import com.talvetra.commonim.crypto.PacketCipher;
import com.talvetra.commonim.exception.EncryptionFailedException;
import com.talvetra.mmutil.ByteCodec;
import com.talvetra.momo.protocol.imjson.crypto.KeyProvider;
import com.talvetra.momo.util.jni.Coded;

import java.io.IOException;

public class AesCipher implements PacketCipher {
    private KeyProvider keyProvider = null;
    private final int blockSize = 1024;
    private byte[] encodeBuffer = new byte[blockSize];
    private byte[] decodeBuffer = new byte[blockSize];

    public AesCipher(){
        keyProvider = new KeyProvider();
    }

    @Override
    public int getEncodeLimit() {
        return keyProvider.getEncodeLimit();
    }

    @Override
    public byte[] encode(byte[] fields) throws EncryptionFailedException, IOException {
        // Without this lock, concurrent encodes would write into the same encodeBuffer.
        synchronized (this){
            byte[] key = keyProvider.getKey().getBytes();
            byte[] cipherText;

            byte[] buf;
            int length = Coded.getInstance().computeOutputLength(fields.length, 1);
            if(length <= blockSize){
                buf = encodeBuffer;
            }
            else{
                buf = new byte[length];
            }

            int rc = Coded.getInstance().aesEncode(fields, fields.length, key, key.length, buf);
            // Copying rc bytes out keeps callers from holding the reused buffer. Example: if the
            // sized output fits in 1024 bytes, encodeBuffer is used and only its first rc bytes
            // are returned.
            cipherText = new byte[rc];
            System.arraycopy(buf, 0, cipherText, 0, rc);
            return cipherText;
        }
    }

    @Override
    public int getDecodeLimit() {
        return keyProvider.getDecodeLimit();
    }

    @Override
    public byte[] decode(byte[] ciphertext) {
        synchronized (this){
            byte[] key = keyProvider.getKey().getBytes();
            byte[] plainText;
            byte[] buf;
            int length = Coded.getInstance().computeOutputLength(ciphertext.length, 2);
            if(length <= blockSize){
                buf = decodeBuffer;
            }
            else{
                buf = new byte[length];
            }
            int rc = Coded.getInstance().aesDecode(ciphertext, ciphertext.length, key, key.length, buf);

            plainText = new byte[rc];
            System.arraycopy(buf, 0, plainText, 0, rc);
            return plainText;
        }
    }

    /**
     * Encrypts the ByteCodec-encoded key postfix with a fixed seed as the key, and returns the
     * first rc bytes of the output.
     */
    public byte[] buildKey() throws Exception {
        byte[] keyPostfix = ByteCodec.encode(keyProvider.getKeyPostfix().getBytes());
        byte[] seed = "V0hRuZT+zZmj".getBytes();

        byte[] keyBuffer = new byte[Coded.getInstance().computeOutputLength(keyPostfix.length, 1)];

        int rc = Coded.getInstance().aesEncode(keyPostfix, keyPostfix.length, seed, seed.length, keyBuffer);
        byte[] key = new byte[rc];
        for(int i = 0; i < rc; i++){
            key[i] = keyBuffer[i];
        }
        return key;
    }
}
