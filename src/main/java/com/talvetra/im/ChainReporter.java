package com.talvetra.im;

/** Traces the steps of one IM connect chain. */
public interface ChainReporter {
    String start(String traceId);

    void end(String traceId);

    void startStep(String step, String traceId);

    void endStep(String step, String traceId);
}
