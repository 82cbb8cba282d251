package com.talvetra.momo.innergoto.callback;

/** The answer of an API request that a goto action made. */
public interface RequestCallback {
    void onSuccess(String result);

    void onError(Exception e);
}
