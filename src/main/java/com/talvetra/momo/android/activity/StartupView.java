package com.talvetra.momo.android.activity;

/**
 * The start screen as StartupPresenter sees it: told when the startup config is ready.
 */
public interface StartupView {
    void onConfigReady();
}
