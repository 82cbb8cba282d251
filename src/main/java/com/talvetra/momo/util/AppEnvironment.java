package com.talvetra.momo.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;

import com.talvetra.framework.storage.kv.KV;

import java.util.UUID;

/**
 * What the running app is: its context, package, version and channel, and the prefix of its
 * broadcast actions (the package name).
 */
public class AppEnvironment {
    public static final AppEnvironment instance = new AppEnvironment();
    public static final AppEnvironment current = instance;
    public static final AppEnvironment INSTANCE = instance;
    /** The business-log switch (KV "key_log_switch", on unless the server turned it off). */
    public static final LogSwitch logSwitch = new LogSwitch();

    public static class LogSwitch {
        public boolean isOpen() {
            return KV.getBoolean("key_log_switch", true);
        }
    }

    public Context getContext() {
        return MomoKit.getContext();
    }

    public static android.app.Application getApp() {
        return MomoKit.getApp();
    }

    public String getActionPrefix() {
        return getContext().getPackageName();
    }

    /** The app's channel: its package name, which also starts the app's action names. */
    public String getChannel() {
        return getContext().getPackageName();
    }

    public String getFileAuthority() {
        return getContext().getPackageName() + ".fileprovider";
    }

    public String getFileProviderAuthority() {
        return getFileAuthority();
    }

    public String getAppName() {
        return String.valueOf(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
    }

    private PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public int getBuildNumber() {
        return getVersionCode();
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getUserAgent() {
        return getAppName() + "/" + getVersionName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public String getWebUserAgent() {
        return getUserAgent() + " momoWebView/" + getVersionName();
    }

    /** A random id made on first use and kept in KV "key_client_id". */
    public synchronized String getClientId() {
        String id = KV.getString("key_client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            KV.putValue("key_client_id", id);
        }
        return id;
    }

    public boolean isTestEnv() {
        return false;
    }

    /** The Activity that the view's context belongs to, or null. */
    public Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
