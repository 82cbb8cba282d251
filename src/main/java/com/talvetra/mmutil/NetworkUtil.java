package com.talvetra.mmutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvetra.momo.util.MomoKit;

/** The device's network state. */
public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MomoKit.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
