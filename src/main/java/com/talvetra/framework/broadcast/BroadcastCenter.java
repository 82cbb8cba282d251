package com.talvetra.framework.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvetra.momo.util.MomoKit;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app broadcasts: a listener registered under a key hears the local broadcasts of its actions
 * (their extras and action) until the key is unregistered.
 */
public class BroadcastCenter {
    private static final Map<Object, BroadcastReceiver> receivers = new HashMap<>();

    public interface FrameworkBroadcast {
        boolean onCommand(Bundle extras, String action);
    }

    public static synchronized void register(Object key, final FrameworkBroadcast listener, int priority, String... actions) {
        unregister(key);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        filter.setPriority(priority);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onCommand(intent.getExtras(), intent.getAction());
            }
        };
        receivers.put(key, receiver);
        LocalBroadcastManager.getInstance(MomoKit.getContext()).registerReceiver(receiver, filter);
    }

    public static synchronized void unregister(Object key) {
        BroadcastReceiver receiver = receivers.remove(key);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(MomoKit.getContext()).unregisterReceiver(receiver);
        }
    }
}
