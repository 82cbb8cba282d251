package com.talvetra.momo

import android.os.Build
import android.os.Looper
import android.webkit.WebSettings
import android.webkit.WebView
import com.talvetra.mmutil.DeviceSupport
import com.talvetra.mmutil.task.TaskDispatchers
import com.talvetra.momo.util.DeviceCompat
import com.talvetra.momo.util.MomoKit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * [MomoGlobalVariables] 全局变量、常量
 */
object MomoGlobalVariables {

    @JvmStatic
    val systemWebAgent: String by lazy {
        val agent = try {
            runBlocking {
                // On API 26 for flagged devices, the UA is read from a WebView built on the main
                // dispatcher, because a WebView must be created on the UI thread. On the UI thread
                // it is built directly; otherwise runBlocking waits for that result.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && (DeviceCompat.needsWebViewUserAgent() || DeviceSupport.needsWebViewUserAgent())) {
                    // 通过 WebView 实例读取 UA
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        WebView(MomoKit.app).settings.userAgentString
                    } else {
                        GlobalScope.async(TaskDispatchers.main) {
                            WebView(MomoKit.app).settings.userAgentString
                        }.await()
                    }
                } else {
                    WebSettings.getDefaultUserAgent(MomoKit.app)
                }
            }
        } catch (throwable: Exception) {
            ""
        }

        // Falls back to an empty string if the platform returns null. Any exception above also
        // yields an empty string, and the lazy value is never recomputed.
        agent ?: ""
    }
}
