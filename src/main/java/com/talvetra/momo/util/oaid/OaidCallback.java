package com.talvetra.momo.util.oaid;

public interface OaidCallback {
    void onSuccess();

    void onError(int code);
}
