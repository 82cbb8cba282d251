/*
 * Service that briefly promotes itself to the foreground and then stops, driven by a local
 * broadcast handshake. onCreate registers foregroundReceiver for "deamonxservice.foreground" and
 * then sends "xservice.foreground". When the receiver fires, it builds a notification whose tap
 * starts XServiceX, calls startForeground with it and then calls stopSelf. onDestroy unregisters
 * the receiver.
 */
package com.talvetra.momo.android.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.util.PendingIntentUtil;
import com.talvetra.momo.util.crash.CrashReporter;

public class DeamonXService extends Service {

    private LocalBroadcastManager localBroadcastManager;


    /**
     * Runs once per "deamonxservice.foreground" broadcast received while the service is
     * registered.
     */
    BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log4Android.getInstance().log("DeamonXService startForeground");
            PendingIntent contentIntent = PendingIntent
                    .getService(getBaseContext(), 0, new Intent(DeamonXService.this, XServiceX.class),
                            PendingIntentUtil.getDefaultFlags());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(DeamonXService.this);
            builder.setContentIntent(contentIntent).setSmallIcon(17301623)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("chatapp");
            try {
                // If startForeground throws, the error is reported and any foreground state is
                // dropped; stopSelf still runs in both cases.
                startForeground(1998, builder.build());
            } catch (Throwable e) {
                CrashReporter.reportThrowable(e);
                stopForeground(true);
            }
            stopSelf();
            Log4Android.getInstance().log("DeamonXService stopSelf");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver is registered before the outgoing broadcast is sent, so a reply to it finds
        // the receiver already in place.
        localBroadcastManager.registerReceiver(foregroundReceiver, new IntentFilter("deamonxservice.foreground"));
        localBroadcastManager.sendBroadcast(new Intent("xservice.foreground"));
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(foregroundReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

}
