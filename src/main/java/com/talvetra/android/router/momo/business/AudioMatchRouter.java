package com.talvetra.android.router.momo.business;

/** What other modules ask of the voice match. */
public interface AudioMatchRouter {
    boolean isAudioMatchEnabled();
}
