package com.talvetra.android.router.momo.business.abtest;

/** The AB-experiment values of the current account, handed out by AppAssembler. */
public interface ABTestRouter {
    <T> T getConfig(String key, Class<T> type);
}
