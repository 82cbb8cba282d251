package com.talvetra.push.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cosmos.mdlog.MDLog;

public class DeamonXService extends Service {
    BroadcastReceiver deamonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Notification.Builder b = new Notification.Builder(DeamonXService.this);
            b.setSmallIcon(17301623)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("")
                    .setContentText("");

            try {
                // build() exists only from API 16; older releases fall back to getNotification().
                Notification nf = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? b.build() : b.getNotification();
                startForeground(9998, nf);
            } catch (Throwable t) {
                // If going foreground throws, foreground state is dropped and the service still
                // stops below.
                stopForeground(true);

            }
            // Runs on every received broadcast, whether or not startForeground succeeded.
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MDLog.i("MoPush-", "DeamonXService init" );
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver is registered before the broadcast is sent, so an in-process reply to it is
        // not missed.
        localBroadcastManager.registerReceiver(deamonReceiver, new IntentFilter("deamonxservice.foreground"));
        localBroadcastManager.sendBroadcast(new Intent("xservice.foreground"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        localBroadcastManager.unregisterReceiver(deamonReceiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
