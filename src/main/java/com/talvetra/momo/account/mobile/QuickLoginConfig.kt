/*
 * Decides in the background whether one-tap login is enabled, and stores a result code on the
 * login verify router. requestConfig prepares quick login, then checks a crash timestamp that
 * markCrashTime writes to key-value storage. Only when that crash falls within the last 24 hours
 * do the server's enable_quick_login value and the SIM carrier decide. Enabling stores code "1".
 * Other outcomes and failures store another code and log a flow step for an offline user.
 */
package com.talvetra.momo.account.mobile

import android.content.Context
import android.telephony.TelephonyManager

import com.cosmos.mdlog.MDLog
import com.talvetra.android.login.router.LoginVerifyRouter
import com.talvetra.framework.storage.kv.KV
import com.talvetra.http.exception.HttpBaseException
import com.talvetra.moarch.account.AccountKit
import com.talvetra.momo.protocol.http.LoginApi
import com.talvetra.mmutil.app.AppContext
import com.talvetra.mmutil.task.TaskDispatchers

import info.xudshen.android.appasm.AppAssembler

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object QuickLoginConfig {

    private const val KEY_CRASH_TIME = "quick_login_last_crash_time"

    // 在后台拉取一键登录配置
    fun requestConfig() = GlobalScope.launch(TaskDispatchers.dispatcher()) {
        val appRouter = AppAssembler.getImplement(LoginVerifyRouter::class.java)
        appRouter.prepareQuickLogin()
        // prepareQuickLogin runs before the try, so an exception from it is not turned into a
        // result code here.
        try {
            var shouldLimitQuickLogin = false
            if (wasCrashedWithinDay()) {
                val userCarrier = detectCarrier()
                val enableQuickLogin =
                    LoginApi.getInstance().getQuickLoginConfig().optInt("enable_quick_login", 0)
                // Example: value 2 with a CMCC SIM gives true, while value 2 with UNKNOWN gives
                // false. The value 0, or any unlisted value, gives false.
                shouldLimitQuickLogin = when (enableQuickLogin) {
                    1 -> true
                    2 -> userCarrier == "CMCC" || userCarrier == "CTCC"
                    3 -> userCarrier == "CUCC" || userCarrier == "CTCC"
                    4 -> userCarrier == "CUCC" || userCarrier == "CMCC"
                    else -> false
                }
            } else {
                // With no crash recorded, the stored time defaults to 0, so the elapsed time
                // equals the whole epoch time and this branch is taken.
                shouldLimitQuickLogin = true
            }

            if (shouldLimitQuickLogin) {
                AppAssembler.getRouter(LoginVerifyRouter::class)
                    .setQuickLoginCode("1")
                val router = AppAssembler.getImplement(LoginVerifyRouter::class.java)
                router.setQuickLoginEnabled(true)
            } else {
                AppAssembler.getRouter(LoginVerifyRouter::class)
                    .setQuickLoginCode("101")
                if (AccountKit.getAccountManager().isOnline().not()) {
                    com.talvetra.android.mvvm.common.log.FlowLogger.logStep("get_mask", "c_1")
                }
            }
        } catch (e: Exception) {
            // An HTTP failure stores its numeric error code as text, and any other exception
            // stores "100".
            AppAssembler.getRouter(LoginVerifyRouter::class)
                .setQuickLoginCode((e as? HttpBaseException)?.errorCode?.toString() ?: "100")

            if (AccountKit.getAccountManager().isOnline().not()) {
                com.talvetra.android.mvvm.common.log.FlowLogger.logStep("get_mask", "c_1")
            }
        }
    }

    // 判断是否在24小时内发生过一键登录崩溃
    private fun wasCrashedWithinDay(): Boolean {
        // Example: a crash saved two hours ago gives 7,200,000 ms, which is below the 86,400,000
        // ms limit, so the result is true.
        val lastCrashTime = System.currentTimeMillis() - KV.getLong(KEY_CRASH_TIME, 0L)
        return lastCrashTime < 24 * 60 * 60 * 1000 // 24 hours
    }

    fun markCrashTime() {
        KV.saveValue(KEY_CRASH_TIME, System.currentTimeMillis())
    }

    // 返回运营商标识："CMCC"、"CUCC"、"CTCC"，其余情况为 "UNKNOWN"
    private fun detectCarrier() = try {
        var carrier = "UNKNOWN"
        val telephonyManager =
            AppContext.getContext()?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A missing context, service or operator string leaves the operator empty. An empty
        // operator matches no case and yields UNKNOWN.
        val operator: String = (telephonyManager?.simOperator) ?: ""
        when (operator) {
            "46000", "46002", "46004", "46007", "46008" -> carrier = "CMCC" //中国移动
            "46001", "46006", "46009" -> carrier = "CUCC" //中国联通
            "46003", "46005", "46011" -> carrier = "CTCC" //中国电信
        }
        carrier
    } catch (e: Throwable) {
        MDLog.printErrStackTrace("log_module", e)
        "UNKNOWN"
    }
}
