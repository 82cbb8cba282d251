/*
 * Drives app startup for a StartupView. The constructor initialises account, guest-mode and sync
 * services. prepare picks the image suffix and runs a daily version check and an emotion update
 * check. fetchAbConfig loads the startup config asynchronously, applies its A/B settings and tells
 * the view to continue. An AtomicBoolean keeps one config request in flight, and release disposes
 * the use case that runs it.
 */
package com.talvetra.momo.android.startup;

import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.abtest.config.ABConfigManager;
import com.talvetra.momo.abtest.config.AbTestParamHelper;
import com.talvetra.momo.account.mobile.MobileAccountHelper;
import com.talvetra.momo.android.activity.StartupView;
import com.talvetra.momo.android.synctask.CheckVersionTask;
import com.talvetra.momo.android.synctask.SyncTaskScheduler;
import com.talvetra.momo.appstart.AppStartHelper;
import com.talvetra.momo.emotionstore.service.EmotionChecker;
import com.talvetra.momo.guest.GuestModeManager;
import com.talvetra.momo.protocol.http.core.HttpApi;
import com.talvetra.momo.service.bean.StartupConfig;
import com.talvetra.momo.util.StartupInitializer;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.atomic.AtomicBoolean;

public class StartupPresenter implements StartupStep {

    private StartupView activity;
    private AtomicBoolean loading = new AtomicBoolean(false);
    private com.talvetra.momo.newaccount.login.interactor.StartupConfigUseCase accountLoader;

    /**
     * Guest mode is initialised only when no account is logged in; checkLoginState runs last,
     * after the sync scheduler has started.
     */
    public StartupPresenter(StartupView activity) {
        accountLoader = new com.talvetra.momo.newaccount.login.interactor.StartupConfigUseCase(
                new com.talvetra.momo.newaccount.login.repository.LoginRepository());

        MobileAccountHelper.INSTANCE.init();
        this.activity = activity;

        if (!AccountManager.getInstance().isLogin()) {
            GuestModeManager.getInstance().init();
        }
        AppStartHelper.INSTANCE.refresh(true);
        StartupInitializer.INSTANCE.init();
        SyncTaskScheduler.getInstance().start();
        checkLoginState();
    }

    @Override
    public void prepare() {
        // A stored value of "webp", in any case, selects .webp; anything else, including a missing
        // key, falls back to .jpg.
        String imageSuffix = KV.getString("system_key_image_suffix", "");
        if ("webp".equalsIgnoreCase(imageSuffix)) {
            AppDirs.imageSuffix = ".webp";
        } else {
            AppDirs.imageSuffix = ".jpg";
        }

        try {
            // Times are in seconds to match the 86400-second day. For example, stored 1000 and now
            // 90000 differ by 89000, so a check runs. The default 0 makes the first run always
            // check, and Math.abs also triggers when the clock moves back more than a day.
            long lastCheckTime = KV.getLong("last_checkversion_time", Long.valueOf(0L));
            long currenttime = System.currentTimeMillis() / 1000;
            // 距上次检查超过一天时检查新版本
            if (Math.abs(lastCheckTime - currenttime) > 86400L) {
                new CheckVersionTask(null, false).execute();
                KV.saveValue("last_checkversion_time", currenttime);
            }

            EmotionChecker.checkUpdate();
        } catch (Exception e) {
            MDLog.printErrStackTrace("momo", e);
            // Any failure, including one from EmotionChecker, resets the timestamp so the next
            // prepare runs the version check again.
            KV.saveValue("last_checkversion_time", 0L);
        }
    }

    @Override
    public void fetchAbConfig() {
        // Skips a second request while one is running. The flag is cleared in onComplete or onError.
        if (loading.get()) {
            return;
        }

        loading.set(true);
        accountLoader.execute(new DisposableSubscriber<StartupConfig>() {
            // Settings are applied only for a non-null config with a non-empty configId, but the
            // view is told the config is ready either way.
            public void handleResult(StartupConfig config) {
                if (config != null && !TextUtils.isEmpty(config.configId)) {
                    ABConfigManager.getInstance().setGuestConfig(config.guestConfig);
                    ABConfigManager.getInstance().applyOnlineResult(config.onlineResult);
                    ABConfigManager.getInstance().cacheGuestConfig(config.abConfig);

                    // The HTTP A/B parameter is set only when both abExtra and abConfig are
                    // present; its value comes from abConfig alone.
                    if (config.abExtra != null && config.abConfig != null) {
                        HttpApi.setAbConfigParam(AbTestParamHelper.INSTANCE.getValueOrEmpty(config.abConfig));
                    }
                }


                if (activity != null) {
                    activity.onConfigReady();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Clearing the flag lets a later fetchAbConfig retry, and the view is still
                // notified so startup can proceed after a failed request.
                loading.set(false);
                if (activity != null) {
                    activity.onConfigReady();
                }
            }

            @Override
            public void onComplete() {
                // Completion only clears the flag; the view is notified per item in onNext.
                loading.set(false);
            }

            @Override
            public void onNext(StartupConfig config) {
                handleResult(config);
            }
        });


    }

    @Override
    public void release() {
        accountLoader.dispose();
    }

    /**
     * Refreshes startup state when no login is active but a non-empty current user id is still
     * stored.
     */
    public void checkLoginState() {
        if (!AccountManager.getInstance().isLogin() && AccountManager.getInstance().getCurrentUserId() != null
                && !AccountManager.getInstance().getCurrentUserId().isEmpty()) {
            AppStartHelper.INSTANCE.refresh(true);
        }
    }
}
