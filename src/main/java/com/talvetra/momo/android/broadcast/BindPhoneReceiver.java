package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.util.AppEnvironment;

/**
 * 绑定手机广播: sent once the current user has bound a phone. Registers itself when built.
 */
public class BindPhoneReceiver extends BaseReceiver {
    public static final String ACTION_BIND_PHONE = AppEnvironment.instance.getActionPrefix() + ".action.bindphone";

    public BindPhoneReceiver(Context context) {
        super(context);
        registerActions(ACTION_BIND_PHONE);
    }
}
