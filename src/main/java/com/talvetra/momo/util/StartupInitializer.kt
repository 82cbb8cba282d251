package com.talvetra.momo.util

/**
 * Stand-in: the start's further set-ups, which the first commit doesn't show; the call returns.
 */
object StartupInitializer {
    fun init() {
    }
}
