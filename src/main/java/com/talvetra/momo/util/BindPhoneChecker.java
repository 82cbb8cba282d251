package com.talvetra.momo.util;

import android.content.Context;

/**
 * Gate for controls that need a bound phone: tells whether to stop the user and sends them to bind.
 */
public class BindPhoneChecker {
    private BindPhoneHelper helper;

    public BindPhoneChecker(Context context) {
        helper = new BindPhoneHelper(context);
    }

    public boolean shouldCheck(int mode) {
        return helper.needBindPhone(mode);
    }

    public void showCheck() {
        helper.startBindPhone();
    }

    public void release() {
        helper.release();
    }
}
