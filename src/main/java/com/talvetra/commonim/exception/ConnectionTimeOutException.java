package com.talvetra.commonim.exception;

/** No answer came in time; the message is the packet that went unanswered. */
public class ConnectionTimeOutException extends Exception {
    public ConnectionTimeOutException(String message) {
        super(message);
    }
}
