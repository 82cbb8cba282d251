package com.talvetra.momo;

import android.app.Application;

import com.talvetra.mmdns.MDDNSEntrance;
import com.talvetra.momo.abtest.config.ABConfigManager;
import com.talvetra.momo.abtest.config.cache.ABConfigFileCache;
import com.talvetra.momo.service.bean.User;

import info.xudshen.android.appasm.task.InitTask;
import kotlin.Unit;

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

    /** The app-level set-ups that nothing else starts; they run once MomoKit has the application. */
    protected void startAppServices() {
        registerActivityLifecycleCallbacks(new KeyboardStateTracker());
        MDDNSEntrance.getInstance().setLogger(DnsLogger.INSTANCE);
        MDDNSEntrance.getInstance().setForegroundGetter(ForegroundChecker.INSTANCE);
        ABConfigManager.getInstance().init(new ABConfigFileCache());
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.getInstance().register(this);
        }
        CrashHandler.reportPreviousCrash();
        XEngineInitializer.init(this);
    }

    /** Runs one of the assembler's start-up tasks on the application. */
    public static Unit onInitTask(MomoApplication application, InitTask task) {
        task.run(application);
        return Unit.INSTANCE;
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
