/*
 * Service that queues background cleanup jobs when it is created and then stops itself. onCreate
 * submits separate named tasks to TaskExecutor for the screen resource cache, expired image cache
 * and expired database records. Each task wraps its work in its own try/catch, so a failure in one
 * is only logged and does not affect the others. stopSelf is called right after the tasks are
 * submitted, without waiting for them to finish.
 */
package com.talvetra.momo.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.android.service.cleanup.StatisticsTask;
import com.talvetra.momo.statistics.traffic.TrafficStatisticsManager;
import com.talvetra.momo.util.DBCleanUtil;
import com.talvetra.momo.util.NamedRunnable;

/**
 * 清理服务
 */
public class Cleaner extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TaskExecutor.execute(2, new NamedRunnable("ScreenServiceClean") {
            @Override
            public void runTask() {
                try {
                    com.talvetra.momo.maintab.screen.ScreenResourceManager.getInstance().cleanCache();
                } catch (Exception e) {
                    MDLog.printErrStackTrace("momo", e);
                }
            }
        });

        //清理图片缓存
        try {
            // Image cache cleanup is queued only when external storage is mounted; otherwise no
            // image cleanup happens on this run.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                TaskExecutor.execute(2, new NamedRunnable("ImageCacheDaoClean") {
                    @Override
                    public void runTask() {
                        try {
                            com.talvetra.momo.util.ImageCacheUtil.cleanExpiredCache();
                        } catch (Exception e) {
                            MDLog.printErrStackTrace("momo", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            MDLog.printErrStackTrace("momo", e);
        }

        //清理数据库记录
        TaskExecutor.execute(2, new NamedRunnable("MainDBClean") {
            @Override
            public void runTask() {
                try {
                    // Database cleanup needs a logged-in account; with none, the task returns
                    // before touching any table.
                    if (MomoUtils.getApp().getAccount() == null) {
                        return;
                    }

                    // These steps run in the order shown inside one try block, so an exception at
                    // any step skips all later ones, including the completion log.
                    DBCleanUtil.cleanExpiredGroupInvites();
                    DBCleanUtil.cleanExpiredReadFeeds();
                    DBCleanUtil.cleanExpiredReadMoments();
                    DBCleanUtil.cleanExpiredSessions();

                    DBCleanUtil.cleanExpiredGroupMessages();

                    DBCleanUtil.cleanExpiredChatCacheTasks();

                    StatisticsTask.Companion.runAll();

                    TrafficStatisticsManager.getInstance().cleanExpired();
                    com.talvetra.mmstatistics.store.StatisticsStore.cleanSource();

                    Log4Android.getInstance().log("数据库清理完成");
                } catch (Exception e) {
                    MDLog.printErrStackTrace("momo", e);
                }

            }
        });

        TaskExecutor.execute(2, new NamedRunnable("AdaCacheClean") {
            @Override
            public void runTask() {
            }
        });
        // Stopping here does not cancel the tasks already handed to TaskExecutor.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
