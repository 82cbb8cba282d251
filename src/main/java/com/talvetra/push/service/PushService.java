package com.talvetra.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * The push process's service. Once it is destroyed, its process has nothing left to do: ProcessKiller ends it.
 */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new Handler(Looper.getMainLooper()).post(new ProcessKiller(this));
    }
}
