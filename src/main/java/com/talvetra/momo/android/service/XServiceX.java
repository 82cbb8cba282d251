package com.talvetra.momo.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The IM process's service. While it runs, it answers DeamonXService's "xservice.foreground"
 * request with "deamonxservice.foreground".
 */
public class XServiceX extends Service {
    private final BroadcastReceiver foregroundRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(XServiceX.this).sendBroadcast(new Intent("deamonxservice.foreground"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(foregroundRequest, new IntentFilter("xservice.foreground"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(foregroundRequest);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
