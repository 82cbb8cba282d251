/*
 * Reacts to network-change broadcasts once the application has initialized. When a network is
 * available it calls the application's isLocationInvalid, and on every handled broadcast it
 * notifies the download manager with false.
 */
package com.talvetra.momo.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetra.downloader.DownloadManager;
import com.talvetra.mmutil.NetworkUtil;
import com.talvetra.momo.MomoApplication;
import com.talvetra.momo.MomoUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before initialization are ignored entirely, including the
        // download manager call.
        if (!MomoApplication.initialized) {
            return;
        }

        if (NetworkUtil.isNetworkAvailable()) {
            MomoUtils.getMomoApplication().isLocationInvalid();
        }

        DownloadManager.getInstance().onNetworkChanged(false);

    }
}
