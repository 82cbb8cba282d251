/*
 * Fetches app-start configuration from AppStartApi and passes it to the A/B-test manager, the KV
 * store and HomeFrameManager. fetchConfig runs the request on the caller's thread and returns the
 * response. refresh instead posts a task that runs fetchAbTestConfig. Both paths set
 * refreshIntervalMs from the abTest frequency and store the frame section through saveFrameConfig.
 */
package com.talvetra.momo.appstart

import android.text.TextUtils

import com.cosmos.mdlog.MDLog
import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.framework.kotlin.ImageType
import com.talvetra.framework.storage.kv.KV
import com.talvetra.kotlin.extern.whenNotEmpty
import com.talvetra.mmutil.task.MMDispatchers
import com.talvetra.mmutil.task.MomoTaskExecutor
import com.talvetra.moarch.account.AccountKit
import com.talvetra.momo.abtest.config.ABConfigJsonUtil
import com.talvetra.momo.abtest.config.ABConfigManager
import com.talvetra.momo.home.manager.HomeFrameManager
import com.talvetra.momo.mvp.maintab.util.MainTabConfigHelper
import com.talvetra.momo.protocol.http.AppStartApi

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

object AppStartHelper {

    /**
     * refresh sets this before posting a task, and that task clears it; while it is true, refresh
     * returns at once, even when forced.
     */
    private val refreshing = AtomicBoolean(false)
    /**
     * Written after every fetchAbTestConfig run, including failed ones, so a failed fetch also
     * postpones the next due refresh.
     */
    @Volatile
    private var lastRefreshTime = 0L

    /**
     * Holds milliseconds and is replaced by setRefreshInterval whenever an abTest result is
     * applied.
     */
    private var refreshIntervalMs = 300L

    /**
     * Sends the cached online and guest A/B parameters, empty when absent, together with extra.
     * Exceptions from the request reach the caller, while saveFrameConfig swallows its own.
     */
    fun fetchConfig(extra: String): JSONObject {
        val api = AppStartApi

        val jsonObject = api.requestConfig(
            ABConfigManager.getInstance().onlineJsonParams?.toString().orEmpty(),
            ABConfigManager.getInstance().guestJsonParams?.toString().orEmpty(),
            extra
        )
        handleAbTestResponse(jsonObject)
        saveResponse(jsonObject)
        return jsonObject
    }

    /**
     * Example: with a 300000 ms interval and the last run 200000 ms ago, refresh(false) does
     * nothing while refresh(true) posts ForcedRefreshTask.
     */
    fun refresh(force: Boolean) {
        if (refreshing.get()) {
            return
        }

        if (force) {
            refreshing.set(true)
            MomoTaskExecutor.executeTask(2, ForcedRefreshTask)
        } else {
            if (isRefreshDue()) {
                refreshing.set(true)
                MomoTaskExecutor.executeTask(2, DueRefreshTask)
            }
        }
    }

    private fun isRefreshDue(): Boolean {
        return System.currentTimeMillis() - lastRefreshTime > refreshIntervalMs
    }

    // The interval arrives in seconds; it is never shorter than five minutes.
    private fun setRefreshInterval(interval: Long) {
        val realInterval = interval * 1000
        // Example: 120 seconds gives 120000 ms, which is below 300000, so 300000 is used; 600
        // gives 600000, which is kept.
        refreshIntervalMs = if (realInterval < 5 * 60 * 1000L) {
            5 * 60 * 1000L
        } else {
            realInterval
        }
    }

    /**
     * Acts only when the response has an abTest key; a null result or a missing frequency falls
     * back to 300 seconds.
     */
    private fun handleAbTestResponse(jsonResult: JSONObject) {
        if (jsonResult.has("abTest")) {
            val json = jsonResult.optJSONObject("abTest")
            val resultStr = json?.toString() ?: ""
            val configResult = ABConfigJsonUtil.parseABConfigResult(resultStr)
            val freq = configResult?.frequency ?: 300L
            setRefreshInterval(freq)
            ABConfigManager.getInstance().applyResult(configResult)
            ABConfigManager.getInstance().handleLogin()
        }
    }

    /**
     * HomeFrameManager is notified even when saveFrameConfig stored nothing.
     */
    private fun saveResponse(jsonObject: JSONObject) {
        val resultJson = jsonObject.toString()
        saveFrameConfig(resultJson)
        HomeFrameManager.notifyFrameConfigChanged()
    }

    /**
     * Writes only when HomeFrameManager accepts frameConfig, and a missing frame object or array
     * is checked as an empty string. KV writes made before an exception stay in place.
     */
    private fun saveFrameConfig(result: String) {
        try {
            val json = JSONObject(result)
            val framejson = json.optJSONObject("frame")
            val frameConfig = framejson?.optJSONArray("frameConfig")?.toString() ?: ""
            if (HomeFrameManager.isFrameConfigValid(frameConfig)) {
                KV.putValue("key_home_frames", frameConfig)
                val tabConfig = framejson?.optJSONArray("tabConfig")?.toString() ?: ""
                KV.putValue("tabConfig", tabConfig)
                val startConfig = framejson?.optString("startConfig")
                KV.putValue("startConfig", startConfig)
                MainTabConfigHelper.onTabConfigSaved()
                // Preloads each non-empty bgImage on a background dispatcher and does not wait for
                // it.
                GlobalScope.launch(MMDispatchers.getBackgroundDispatcher()) {
                    for (frameInfo in HomeFrameManager.getHomeConfigs()) {
                        whenNotEmpty(frameInfo.bgImage) {
                            ImageLoader.load(it)
                                .imageType(ImageType.URL)
                                .preload()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Unlike handleAbTestResponse, this runs even without an abTest key. A non-null result is
     * cached and a null one clears the cache; applyOnlineResult receives it in both cases.
     */
    private fun applyAbTestResult(jsonObject: JSONObject) {
        val json = jsonObject.optJSONObject("abTest")
        val resultStr = json?.toString() ?: ""
        val configResult = ABConfigJsonUtil.parseABConfigResult(resultStr)
        val freq = configResult?.frequency ?: 300L
        setRefreshInterval(freq)
        if (configResult != null) {
            ABConfigManager.getInstance().cacheResult(configResult)
        } else {
            ABConfigManager.getInstance().clearConfigCache()
        }
        ABConfigManager.getInstance().applyOnlineResult(configResult)
    }

    /**
     * ForcedRefreshTask has the same body; resetting refreshing lets refresh post a task again.
     */
    private object DueRefreshTask : Runnable {
        override fun run() {
            AppStartHelper.fetchAbTestConfig()
            AppStartHelper.refreshing.set(false)
        }
    }

    private object ForcedRefreshTask : Runnable {
        override fun run() {
            AppStartHelper.fetchAbTestConfig()
            AppStartHelper.refreshing.set(false)
        }
    }

    /**
     * Fills an empty cached online or guest parameter with the configVer of the stored config,
     * sends the current user id as extra, and logs failures. Unlike fetchConfig, it calls neither
     * handleLogin nor notifyFrameConfigChanged.
     */
    private fun fetchAbTestConfig() {
        try {
            var cacheOnline = ABConfigManager.getInstance().onlineJsonParams?.toString().orEmpty()
            val cacheGuest = ABConfigManager.getInstance().guestJsonParams?.toString().orEmpty()
            if (TextUtils.isEmpty(cacheOnline)) {
                val onlineConfig = ABConfigManager.getInstance().loadOnlineConfig()
                cacheOnline = onlineConfig?.configVer?.toString().orEmpty()
            }
            val guestConfig =
                if (TextUtils.isEmpty(cacheGuest)) ABConfigManager.getInstance().guestConfigFromSource else null
            val cacheGuestResolved = if (TextUtils.isEmpty(cacheGuest)) {
                guestConfig?.configVer?.toString().orEmpty()
            } else {
                cacheGuest
            }

            val api = AppStartApi
            val json = api.requestConfig(
                cacheOnline,
                cacheGuestResolved,
                AccountKit.getAccountManager()?.getCurrentUserId()
            )
            applyAbTestResult(json)
            saveFrameConfig(json.toString())
        } catch (e: Exception) {
            MDLog.printErrStackTrace("ABTest", e)
        }
        lastRefreshTime = System.currentTimeMillis()
    }
}
