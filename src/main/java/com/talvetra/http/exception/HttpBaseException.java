package com.talvetra.http.exception;

/** An error answer of the app's server: its error code and the message to show. */
public class HttpBaseException extends Exception {
    public final int errorCode;

    public HttpBaseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
