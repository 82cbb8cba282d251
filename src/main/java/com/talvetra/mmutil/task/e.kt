package com.talvetra.mmutil.task

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The app's coroutine dispatchers: a() for background work, g() for the main thread. */
class e {
    object a {
        fun a(): CoroutineDispatcher = Dispatchers.IO

        fun g(): CoroutineDispatcher = Dispatchers.Main
    }
}
