/*
 * Loads a page of older messages for the activity. It fetches maxCount + 1 messages only when
 * isTrimmed is set; otherwise the list stays empty. The result always reaches onLoadMoreFinished
 * on the main dispatcher.
 */
package com.talvetra.momo.audiomatch.view

import com.talvetra.mmutil.task.TaskDispatchers
import com.talvetra.momo.service.bean.Message
import kotlinx.coroutines.withContext

internal suspend fun NearbyAudioChatActivity.loadMoreTask() {
    val startTime = System.nanoTime()
    var temps: List<Message> = arrayListOf()
    if (isTrimmed) {
        temps = fetchMessages(maxCount + 1, false)
    }

    // Elapsed milliseconds. For example, 50 ms sleeps a further 150 ms, while 0 or 200 and above
    // sleep not at all.
    val executeTime = (System.nanoTime() - startTime) / 1000 / 1000
    if (executeTime in 1..199) {
        //加载过快时补足到200毫秒
        Thread.sleep(200L - executeTime)
    }

    withContext(TaskDispatchers.main()) {
        onLoadMoreFinished(temps)
    }


}
