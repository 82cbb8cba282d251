package com.talvetra.momo;

import android.app.Application;

import com.talvetra.momo.service.bean.User;

/**
 * The app's Application base: it hands itself to MomoUtils, tracks the activities and holds the
 * logged-in user.
 */
public class MomoApplication extends Application {
    /** Master switch of the downloaded-APK installer (SystemDownloadComplete). */
    public static volatile boolean isDownloadCompleteEnabled = true;
    /** Set once the application has finished onCreate. */
    public static volatile boolean initialized;

    public boolean receiversRegistered;
    private volatile User currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        MomoUtils.setAppContext(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        initialized = true;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User user) {
        currentUser = user;
    }

    public boolean isLocationInvalid() {
        return MomoUtils.isLocationInvalid();
    }
}
