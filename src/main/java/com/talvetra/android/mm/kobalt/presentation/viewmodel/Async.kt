package com.talvetra.android.mm.kobalt.presentation.viewmodel

/** The progress of one request in a state: not started, running, its value or its error. */
sealed class Async<out T>(private val value: T?) {
    open operator fun invoke(): T? = value
}

object Uninitialized : Async<Nothing>(null)

class Loading<out T> : Async<T>(null)

data class Success<out T>(val value: T) : Async<T>(value)

data class Fail<out T>(val error: Throwable) : Async<T>(null)
