/*
 * Starts the shake scheduler once its message queue goes idle. Returning false removes the handler
 * after this single run.
 */
package com.talvetra.momo.android.service.test

import android.os.MessageQueue

import com.cosmos.mdlog.MDLog

class ServiceStartIdleHandler : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        MDLog.i("UserTestingService", "启动服务")
        UserTestingService.startScheduler()
        return false
    }
}
