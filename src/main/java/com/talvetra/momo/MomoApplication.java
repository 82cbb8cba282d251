package com.talvetra.momo;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Process;
import android.os.SystemClock;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.base.FragmentLifecycleDispatcher;
import com.talvetra.mmdns.MDDNSEntrance;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountUser;
import com.talvetra.momo.abtest.config.ABConfigManager;
import com.talvetra.momo.abtest.config.cache.ABConfigFileCache;
import com.talvetra.momo.agora.mr.LivePlayerStateTracker;
import com.talvetra.momo.android.broadcast.ReflushSessionUnreadReceiver;
import com.talvetra.momo.android.service.NetworkChangeReceiver;
import com.talvetra.momo.android.service.init.ServiceBootstrap;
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
    /** Set when the unread count is to be refreshed once the app comes back to the foreground. */
    public volatile boolean pendingUnreadRefresh;
    private volatile User currentUser;
    private volatile boolean pageShown;

    @Override
    public void onCreate() {
        super.onCreate();
        MomoUtils.setAppContext(this);
        registerActivityLifecycleCallbacks(new AppLifecycleManager());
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
        MDLogHelper.init(this);
        DomainWhitelistManager.getInstance().init(this);
        ImageLoaderSetup.initImageLoader(this);
        registerActivityLifecycleCallbacks(new FragmentLifecycleDispatcher(new FragmentLifecycleLogger()));
        MomoLocationHelper.initLocation(this);
        PthreadDumpSupportKt.install(this, false);
        AppEventHandler.init(this);
        LivePlayerStateTracker.register();
        ServiceBootstrap.INSTANCE.register();
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A page became visible; the first one ends the app's start, whose time is logged. */
    public void notifyPageVisible() {
        if (!pageShown) {
            pageShown = true;
            MDLog.i("PageSpeed", "app start to first page: %d ms", SystemClock.uptimeMillis() - Process.getStartUptimeMillis());
        }
    }

    /** Runs one of the assembler's start-up tasks on the application. */
    public static Unit onInitTask(MomoApplication application, InitTask task) {
        task.run(application);
        return Unit.INSTANCE;
    }

    /** Tells the session list the new unread total. */
    public void refreshUnreadCount(int count) {
        sendBroadcast(new Intent(ReflushSessionUnreadReceiver.reflushAction).putExtra("unreadCount", count)
                .setPackage(getPackageName()));
    }

    /** The signed-in account, or null. */
    public AccountUser getAccount() {
        return AccountManager.getInstance().getCurrentAccount();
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
