package com.talvetra.framework.imjson.client.exception;

/** The IM server refused the sign-in, with its error code and message. */
public class AuthErrorException extends Exception {
    private final int errorCode;

    public AuthErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
