package com.talvetra.commonim.exception;

public class EncryptionFailedException extends Exception {
    public EncryptionFailedException(String message) {
        super(message);
    }
}
