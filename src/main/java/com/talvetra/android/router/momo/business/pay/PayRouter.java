package com.talvetra.android.router.momo.business.pay;

/** The app's coin pay (recharge) flow, as other modules start it. */
public interface PayRouter {
    /** Starts paying for the request; false when nothing was paid. */
    boolean pay(PayRequest request);

    /** Whether pay requests are taken (off while the app is in the background). */
    void setActive(boolean active);
}
