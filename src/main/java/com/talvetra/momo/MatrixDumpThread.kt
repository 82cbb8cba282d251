/*
 * Runs delayed tasks on a dedicated HandlerThread that starts itself when constructed; a post made
 * before its looper is ready is held and flushed once the handler exists.
 */
package com.talvetra.momo

import android.os.Handler
import android.os.HandlerThread

internal class MatrixDumpThread : HandlerThread("matrix-dump-thread") {

    @Volatile
    private var handler: Handler? = null
    /**
     * Holds only one early task, so a second post before the looper is ready replaces the first.
     */
    private var pendingTask: Runnable? = null
    private var pendingDelayMillis: Long = 0

    init {
        start()
    }

    @Synchronized
    override fun onLooperPrepared() {
        handler = Handler(looper)

        pendingTask?.run {
            handler?.postDelayed(this, pendingDelayMillis)
        }
        pendingTask = null
    }

    @Synchronized
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler?.run {
            postDelayed(task, delayMillis)
        } ?: let<Any, Unit> {
            pendingTask = task
            pendingDelayMillis = delayMillis
        }
    }
}
