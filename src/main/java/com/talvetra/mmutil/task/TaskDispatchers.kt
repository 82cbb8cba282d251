package com.talvetra.mmutil.task

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers that the app's tasks run on; dispatcher() is the background one. */
object TaskDispatchers {
    @JvmField
    val main: CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun dispatcher(): CoroutineDispatcher = e.a.a()

    @JvmStatic
    fun background(): CoroutineDispatcher = dispatcher()

    @JvmStatic
    fun main(): CoroutineDispatcher = main
}
