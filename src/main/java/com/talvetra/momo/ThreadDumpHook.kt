/*
 * Drives periodic pthread dumps: start records the dump file, the interval and the callback, then
 * DumpTask runs on MatrixDumpThread, writes the dump, passes the file's text to the callback and
 * reschedules itself. These fields are shared between start and the dump thread.
 */
package com.talvetra.momo

import android.content.Context
import com.tencent.matrix.hook.pthread.PthreadHook
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Schedules a delayed dump of the pthread hook info and hands the result to a callback.
 */
object ThreadDumpHook {
    private val pthreadHook = PthreadHook.INSTANCE
    private val dumpThread = MatrixDumpThread()
    private val dumpTask = DumpTask()
    private var callback: (String) -> Unit = getCallback()

    @Volatile
    private var dumpEnabled = false

    @Volatile
    private var thresholdSeconds = 10

    private var dumpFile: File? = null

    fun getPthreadHook() = pthreadHook

    @Synchronized
    fun start(context: Context, thresholdSeconds: Int = 10, callback: ((String) -> Unit)? = null) {

        // Only the first start takes effect, because nothing here sets dumpEnabled back to false,
        // so later calls cannot change the interval or the callback.
        if (dumpEnabled) {
            return
        }

        dumpFile = dumpFile ?: run {
            if (!context.cacheDir.exists()) {
                context.cacheDir.mkdirs()
            }
            File(context.cacheDir, "_thread_dump.tmp")
        }

        dumpEnabled = true
        this.thresholdSeconds = thresholdSeconds
        // A null callback keeps the current one, which by default is the logging callback from
        // getCallback(); with the default threshold of 10 the first dump runs after 10000 ms.
        this.callback = callback ?: this.callback

        dumpThread.postDelayed(dumpTask, TimeUnit.SECONDS.toMillis(thresholdSeconds.toLong()))
    }

    /**
     * 导出线程信息到临时文件并回调，然后按间隔再次执行
     */
    private class DumpTask : Runnable {
        override fun run() {
            if (!dumpEnabled) {
                return
            }
            val file = dumpFile ?: return
            getPthreadHook().dump(file.absolutePath)
            callback(file.readText())
            dumpThread.postDelayed(this, TimeUnit.SECONDS.toMillis(thresholdSeconds.toLong()))
        }
    }
}
