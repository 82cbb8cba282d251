/*
 * Refreshes the router table as a CleanTask, which is skipped while the app has no current user.
 * runAll has this as its only step.
 */
package com.talvetra.momo.android.service.cleanup

import com.talvetra.cleaner.CleanTask
import com.talvetra.momo.MomoKit
import com.talvetra.momo.router.RouterTableService

import info.xudshen.android.appasm.a_2

class RouterTask : CleanTask() {
    override fun execute() = runAll()
    override fun shouldSkip() = MomoKit.getApp().getCurrentUser() == null

    companion object {
        fun runAll() {
            // 路由表刷新
            refreshRouter()
        }

        /**
         * 路由表刷新
         */
        fun refreshRouter() {
            // Passes the RouterTableService class to a_2.a and calls refreshRouterTable on what it
            // returns.
            a_2.a(RouterTableService::class.java).refreshRouterTable()
        }
    }
}
