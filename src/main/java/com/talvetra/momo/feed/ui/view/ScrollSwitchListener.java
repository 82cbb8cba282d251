package com.talvetra.momo.feed.ui.view;

/**
 * Hears a BaseScrollSwitchView open or close, and why.
 */
public interface ScrollSwitchListener {
    void onStatusChanged(BaseScrollSwitchView.REASON reason, BaseScrollSwitchView.Status status);
}
