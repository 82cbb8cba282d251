/*
 * Uploads collected statistics and then reports traffic statistics as a CleanTask. The task is
 * skipped while the app has no current user.
 */
package com.talvetra.momo.android.service.cleanup

import com.talvetra.cleaner.CleanTask
import com.talvetra.momo.MomoKit
import com.talvetra.momo.businessmodel.statistics.StatisticsRepository
import com.talvetra.momo.mvp.common.model.ModelLocator
import com.talvetra.momo.statistics.traffic.TrafficStatistics

/**
 *@Function:数据埋点上传和流量统计
 */
class StatisticsTask : CleanTask() {
    override fun execute() = runAll()
    override fun shouldSkip() = MomoKit.getApp().getCurrentUser() == null

    companion object {
        fun runAll() {
            sendStatistics()
            TrafficStatistics.getInstance().report()
        }

        fun sendStatistics() {
            //埋点信息上传
            try {
                val st: StatisticsRepository = ModelLocator.getModel(StatisticsRepository::class.java)

                // Blocks the calling thread until the upload emits its first value. Any exception
                // is swallowed, so the traffic report still runs.
                st.uploadStatistics().blockingFirst()
            } catch (e: Exception) {
            }
        }
    }
}
