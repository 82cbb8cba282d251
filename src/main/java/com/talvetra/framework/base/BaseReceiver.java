package com.talvetra.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * A receiver that registers itself on the context it is built with, for the actions it is given,
 * and hands each broadcast to its listener.
 */
public class BaseReceiver extends BroadcastReceiver {
    protected Context context;
    private ReceiveListener listener;

    public BaseReceiver() {
    }

    public BaseReceiver(Context context) {
        this.context = context;
    }

    /** Registers at once for the given actions. */
    public BaseReceiver(Context context, String... actions) {
        this(context);
        registerActions(actions);
    }

    public void registerActions(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerFilter(filter);
    }

    public void registerFilter(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /** Unregisters from the context; one not registered there (as one of an application that has ended) is left alone. */
    public void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException notRegistered) {
        }
    }

    public void setReceiveListener(ReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onReceive(intent);
        }
    }

    public interface ReceiveListener {
        void onReceive(Intent intent);
    }

    /** The same listener under the name that other callers use. */
    public interface OnReceiveListener extends ReceiveListener {
    }
}
