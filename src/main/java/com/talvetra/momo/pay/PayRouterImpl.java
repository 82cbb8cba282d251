/*
 * Stand-in for the app's coin pay flow (a billing service, not to be had here): every request is
 * logged and answered unpaid; no coins are ever bought.
 */
package com.talvetra.momo.pay;

import android.util.Log;

import com.talvetra.android.router.momo.business.pay.PayRequest;
import com.talvetra.android.router.momo.business.pay.PayRouter;

public class PayRouterImpl implements PayRouter {
    private volatile boolean active = true;

    @Override
    public boolean pay(PayRequest request) {
        Log.i("PayRouter", "unpaid: scene " + request.scene + ", request " + request.requestCode + ", price " + request.price
                + (active ? "" : " (inactive)"));
        return false;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }
}
