/*
 * Reports deeplink tracking URLs on a background coroutine. Install URLs are sent at once. Launch
 * monitoring waits, then picks the success or failure list by whether the app is still in the
 * foreground. Both paths end in reportUrls, which passes each non-empty URL to AdUrlReporter.
 */
package com.talvetra.momo.adlog

import android.text.TextUtils
import com.cosmos.mdlog.MDLog
import com.talvetra.mmutil.task.TaskDispatchers
import com.talvetra.momo.AppForegroundManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DeeplinkLogUtil {

    /**
     * 深度链接安装上报
     */
    fun uploadInstall(urls: Array<String>?) {
        if (urls.isNullOrEmpty()) {
            return
        }
        GlobalScope.launch(TaskDispatchers.dispatcher()) {
            reportUrls(urls)
        }
    }

    /**
     * 拉起App后，延迟几秒检测是否在前台，在前台可能拉起失败，在后台可能拉起成功
     */
    fun monitor(successUrls: Array<String>?, failUrls: Array<String>?) {
        // Both lists are required because either outcome may need reporting; if either is null or
        // empty, nothing is sent and only a log line is written.
        if (successUrls.isNullOrEmpty() || failUrls.isNullOrEmpty()) {
            MDLog.i("AdLog", "deeplink,调起App监控，上报url为空")
            return
        }
        GlobalScope.launch(TaskDispatchers.dispatcher()) {
            // Waits five seconds before checking; if this app is still in front after that, the
            // launch is counted as failed.
            delay(5000)
            if (AppForegroundManager.isInForeground()) {
                MDLog.i("AdLog", "deeplink,栗栗在前台，认定拉起三方App失败")
                reportUrls(failUrls)
            } else {
                MDLog.i("AdLog", "deeplink,栗栗在后台，认定拉起三方App成功")
                reportUrls(successUrls)
            }
        }
    }

    fun reportUrls(urls: Array<String>?) {
        if (urls.isNullOrEmpty()) {
            return
        }
        // Each URL is guarded on its own, so one failing report is logged and the remaining URLs
        // are still sent.
        urls.forEach {
            try {
                if (!TextUtils.isEmpty(it)) {
                    AdUrlReporter.report(it)
                }
            } catch (e: Exception) {
                MDLog.printErrStackTrace("AdLog", e)
            }
        }
    }
}
