package com.talvetra.commonim.crypto;

import com.talvetra.commonim.exception.EncryptionFailedException;

import java.io.IOException;

/** Encrypts the packets that a connection writes and decrypts the ones it reads. */
public interface PacketCipher {
    int getEncodeLimit();

    byte[] encode(byte[] fields) throws EncryptionFailedException, IOException;

    int getDecodeLimit();

    byte[] decode(byte[] ciphertext);
}
