/*
 * Reacts to the whole app moving between foreground and background. init installs the
 * activity-count tracker and adds one listener under the name "momoEventWorker". That listener's
 * enter and exit callbacks call onAppEnter2 and onAppExit2. Entering tells several subsystems the
 * app is in front, re-shows the city card and music float view if they are INVISIBLE, and applies
 * a deferred unread-count refresh. Exiting reverses those steps and may also upload statistics.
 */
package com.talvetra.momo;

import android.app.Application;
import android.view.View;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.statistics.pagespeed.PageSpeedRecorder;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mls.fun.lt.SIApplication;
import com.talvetra.mmstatistics.core.StatisticsUploader;
import com.talvetra.momo.appconfig.model.AppConfigV2;
import com.talvetra.momo.citycard.CityCardManager;
import com.talvetra.momo.lifecycle.AppExitTasks;
import com.talvetra.momo.luaview.LuaViewManager;
import com.talvetra.momo.music.floatview.MusicFloatView;
import com.talvetra.momo.music.floatview.MusicFloatViewManager;
import com.talvetra.momo.service.sessions.SessionService;
import com.talvetra.thirdparty.push.PushManager;

import talvetra.com.mklibrary.momitor.MKMonitorLifecycle;

public class AppEventHandler {

    /**
     * Runs on each move to the foreground, after AppForegroundManager has already set its own
     * flag, so isInForeground is true here. Push and monitor state are updated before the overlays
     * are restored.
     */
    static void onAppEnter2() {
        SIApplication.setForeground(true);
        MDLog.i("AppEvent", "app enter");
        PushManager.setAppForeground(true);

        // Only an INVISIBLE view is made VISIBLE, which is the state onAppExit2 leaves it in; a
        // view set to GONE stays hidden.
        if (CityCardManager.getCardView() != null && View.INVISIBLE == CityCardManager.getCardView().getVisibility()) {
            CityCardManager.getCardView().setVisibility(View.VISIBLE);
        }

        MusicFloatView musicFloatView = MusicFloatViewManager.getFloatView();
        if (musicFloatView != null && View.INVISIBLE == musicFloatView.getVisibility()) {
            musicFloatView.setVisibility(View.VISIBLE);
        }

        MKMonitorLifecycle.onForeground();

        // When pendingUnreadRefresh is set, the unread count is read from SessionService at this
        // moment and passed to refreshUnreadCount.
        if (MomoUtils.getMomoApplication() != null && MomoUtils.getMomoApplication().pendingUnreadRefresh) {
            SessionService session = SessionService.getInstance();
            if (session != null) {
                MomoUtils.getMomoApplication().refreshUnreadCount(session.getUnreadCount());
            }
            // The flag is cleared even when SessionService.getInstance() returned null, so that
            // refresh is not repeated on the next entry.
            MomoUtils.getMomoApplication().pendingUnreadRefresh = false;

        }

    }

    /**
     * Must run with the application before any enter or exit event can reach this class. A second
     * call adds another lifecycle callback with its own counter, while the listener stored under
     * the same name is replaced.
     */
    public static void init(Application application){
        AppForegroundManager.registerLifecycle(application);        
        AppForegroundManager.addListener("momoEventWorker", new AppForegroundManager.ForegroundListener() {
            @Override
            public void onAppEnter() {
                AppEventHandler.onAppEnter2();
            }

            @Override
            public void onAppExit() {
                AppEventHandler.onAppExit2();
            }
        });
    }
    
    /**
     * Runs when the last started activity stops. Foreground flags are cleared first, then
     * statistics may be uploaded, overlays are hidden and exit tasks run, and the monitor is told
     * last.
     */
    static void onAppExit2() {
        SIApplication.setForeground(false);
        LuaViewManager.getInstance().onAppBackground();
        PageSpeedRecorder.getInstance().setForeground(false);
        MDLog.i("AppEvent", "app exit");
        PushManager.setAppForeground(false);
        // Upload settings are stored as JSON under key_mmstatistics_conf; when parsing yields
        // null, the whole upload check is skipped.
        AppConfigV2.MMStatisticsConfig config = AppConfigV2.MMStatisticsConfig.parseFromJson(KV.getString("key_mmstatistics_conf", ""));
        if (config != null) {
            boolean upload = false;
            long lastTime = KV.getLong("key_upload_on_exit_time", 0L);
            // Elapsed seconds since the last upload, truncated by integer division and made
            // positive by Math.abs so that a clock set backwards still counts. With an interval of
            // 300, an upload 299999 ms ago gives 299 and is skipped, while the default 0 for a
            // never-written key gives a very large value.
            if (Math.abs((System.currentTimeMillis() - lastTime) / 1000) >= config.uploadOnExitInterval) {
                upload = true;
            }
            if (upload) {
                StatisticsUploader.uploadAll();
                // The time is stored right after uploadAll is called, so the interval counts from
                // the last upload call.
                KV.saveValue("key_upload_on_exit_time", System.currentTimeMillis());
            }
        }

        // The card is hidden only while CityCardManager reports it showing; onAppEnter2 makes it
        // VISIBLE again.
        if (CityCardManager.isCardShowing()) {
            CityCardManager.getCardView().setVisibility(View.INVISIBLE);
        }

        // Only a VISIBLE float view is hidden, so a GONE view is left untouched.
        if (MusicFloatViewManager.getFloatView() != null && View.VISIBLE == MusicFloatViewManager.getFloatView().getVisibility()) {
            MusicFloatViewManager.getFloatView().setVisibility(View.INVISIBLE);
        }

        AppExitTasks.run();
        MKMonitorLifecycle.onBackground();
    }
}
