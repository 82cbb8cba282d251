package com.talvetra.im;

/** Receives the IM connection's exception texts. */
public interface ExceptionReporter {
    void onException(String statics);
}
