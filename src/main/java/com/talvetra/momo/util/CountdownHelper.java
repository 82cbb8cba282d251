package com.talvetra.momo.util;

import android.os.CountDownTimer;

/** A countdown of millisInFuture that ticks every interval on the main thread. */
public abstract class CountdownHelper extends CountDownTimer {
    public CountdownHelper(long millisInFuture, long interval) {
        super(millisInFuture, interval);
    }
}
