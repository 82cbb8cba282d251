package com.talvetra.mmutil.task

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers that the app's tasks run on. */
object TaskDispatchers {
    @JvmField
    val main: CoroutineDispatcher = Dispatchers.Main
}
