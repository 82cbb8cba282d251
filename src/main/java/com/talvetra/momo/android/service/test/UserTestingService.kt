/*
 * Runs the shake-to-test flow as a process-wide singleton. startIfEligible marks it started and
 * adds an idle handler that calls startScheduler, which binds a ShakeEventListener to
 * ShakeListener. A qualifying shake calls checkPopShake, and its request reports to
 * ConfigCallback, which calls handleConfigData and then resetChecking. These classes share the
 * started, whiteListChecking and lastPopTime flags, and onDestroy undoes the setup so a later
 * startIfEligible can start again.
 */
package com.talvetra.momo.android.service.test

import android.content.Context
import android.os.Looper
import android.os.SystemClock

import com.cosmos.mdlog.MDLog
import com.talvetra.mmutil.task.MMDispatchers
import com.talvetra.momo.android.service.test.config.UserTestingConfigTask
import com.talvetra.momo.android.service.test.data.UserTestingConfigData
import com.talvetra.momo.android.service.test.helper.UserTestingHelper
import com.talvetra.momo.android.service.test.shake.ShakeEventListener
import com.talvetra.momo.android.service.test.shake.config.ShakeTestConfig

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UserTestingService {

    /**
     * Captured when the object is first initialized. ShakeListener ignores shakes for five seconds
     * after this time.
     */
    internal val startUptimeMillis: Long = SystemClock.uptimeMillis()
    private var started: AtomicBoolean = AtomicBoolean()

    /**
     * 最后一次弹窗时间
     */
    var lastPopTime = AtomicLong()
        private set

    /**
     * 是否正在请求白名单。如果正在请求白名单，不重复请求
     */
    internal val whiteListChecking = AtomicBoolean()

    /**
     * 摇一摇方法
     */
    private var pendingTask: ShakeEventListener? = null

    /**
     * 配置请求任务
     */
    private var requestTask: UserTestingConfigTask? = null


    fun startIfEligible(context: Context?) {
        if (context == null || !UserTestingHelper.isUserTestingServiceOpen()) {
            return
        }
        if (started.get()) {
            return
        }
        if (ShakeTestConfig.getInstance().shakeEnabled != 1) {
            return
        }

        // Set before the launch, so further calls return at the started check before the handler
        // runs.
        started.set(true)
        GlobalScope.launch(MMDispatchers.main) {
            // 主线程空闲时再启动服务
            Looper.myQueue().addIdleHandler(ServiceStartIdleHandler())
        }
    }

    /**
     * 处理白名单请求结果
     */
    internal fun handleConfigData(it: UserTestingConfigData) {
        if (it.isAlert) {
            UserTestingHelper.openShakePage()
        } else {
            UserTestingHelper.setOpenServiceFlag(false)
            onDestroy()
        }
    }

    /**
     * 开启摇一摇
     */
    internal fun startScheduler() {
        // An earlier listener is unregistered first, so repeated starts do not leave two listeners
        // active.
        if (pendingTask != null) {
            pendingTask?.unregister()
        }
        //绑定摇一摇方法
        pendingTask = ShakeEventListener(ShakeListener())
    }

    /**
     * 去请求白名单
     */
    internal fun checkPopShake() {
        // Set before the request is made, so ShakeListener skips shakes until ConfigCallback or
        // onDestroy clears it.
        whiteListChecking.set(true)
        MDLog.i("UserTestingService", "checkPopShake isTryRequestWhiteList=${whiteListChecking.get()}")
        requestTask = UserTestingConfigTask()
        requestTask?.execute(ConfigCallback())
    }

    /**
     * 白名单请求结束后调用这个方法
     */
    internal fun resetChecking() {
        lastPopTime.set(SystemClock.uptimeMillis())
        whiteListChecking.set(false)
    }

    fun onDestroy() {
        // 如果正在请求，取消本次请求
        requestTask?.cancel()

        //解绑摇一摇方法
        pendingTask?.unregister()
        // Clearing started lets startIfEligible run again.
        started.set(false)
        whiteListChecking.set(false)
        MDLog.i("UserTestingService", "onDestroy")
    }
}
