package com.talvetra.mmutil.task

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Dispatchers for the main thread and for background work. */
object CoroutineDispatchers {
    @JvmStatic
    fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun backgroundDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
