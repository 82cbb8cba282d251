package com.talvetra.android.router.momo;

/** Facts about the installed app, handed out by AppAssembler. */
public interface AppInfoService {
    int getVersion();

    /** The version that the client reports to the IM servers: the app's version. */
    default int getClientVersion() {
        return getVersion();
    }

    /** The activity on top now, or null. */
    android.app.Activity getTopActivity();
}
