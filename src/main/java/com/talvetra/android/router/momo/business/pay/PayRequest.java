package com.talvetra.android.router.momo.business.pay;

import android.app.Activity;

/** One pay request: the screen that waits for its result under the request code, the scene, the price in coins. */
public class PayRequest {
    public final Activity activity;
    public final int requestCode;
    public final String scene;
    public final int price;
    public final boolean showDialog;

    private PayRequest(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        scene = builder.scene;
        price = builder.price;
        showDialog = builder.showDialog;
    }

    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String scene;
        private int price;
        private boolean showDialog;

        public Builder(Activity activity, int requestCode, String scene) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.scene = scene;
        }

        public Builder setPrice(int price) {
            this.price = price;
            return this;
        }

        public Builder setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        public PayRequest build() {
            return new PayRequest(this);
        }
    }
}
