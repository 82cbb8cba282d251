/*
 * Builds a fixed list of six tasks and passes it in one call to TaskRunner when register is
 * invoked; what each task does lies in its own class.
 */
package com.talvetra.momo.android.service.init

import com.talvetra.tasks.Task
import com.talvetra.tasks.TaskRunner
import com.talvetra.momo.android.service.cleanup.CacheFileTask
import com.talvetra.momo.android.service.cleanup.FeedCacheTask
import com.talvetra.momo.android.service.cleanup.RouterTask
import com.talvetra.momo.android.service.cleanup.SplashCacheTask
import com.talvetra.momo.android.service.cleanup.StatisticsTask
import com.talvetra.momo.android.service.cleanup.TempFileTask

object ServiceBootstrap {

    /**
     * Builds a new list on every call, keeping the tasks in the order they are added here.
     */
    private fun createTasks(): List<Task> {
        return ArrayList<Task>().apply {
            add(SplashCacheTask())
            add(CacheFileTask())
            add(TempFileTask())
            add(RouterTask())
            add(FeedCacheTask())
            add(StatisticsTask())
        }
    }

    /**
     * 服务注册
     */
    fun register() {
        // Every call creates fresh task instances, so calling register twice submits the tasks
        // twice.
        TaskRunner.run(createTasks())
    }
}
